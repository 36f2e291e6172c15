package com.lantarex.weather.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lantarex.weather.models.Location.Address;
import com.lantarex.weather.models.Weather.Currently;
import com.lantarex.weather.models.Weather.WeatherEntity;
import com.lantarex.weather.network.RequestType;
import com.lantarex.weather.network.ResponseCallback;
import com.lantarex.weather.util.WeatherUtils;

/**
 * Started by the daily alarms (06:00, 12:00, 18:00): fetches the first location's weather and
 * posts its forecast, then stops.
 */
public class AlarmService extends Service implements ResponseCallback {

    static final int NOTIFICATION_ID = 1121;

    private Address address;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        address = ServiceWeather.fetchFirstLocation(this, RequestType.NOTIFI_WEATHER, this);
        return START_NOT_STICKY;
    }

    @Override
    public void onSuccess(RequestType requestType, String response) {
        WeatherEntity weather = WeatherUtils.parseWeather(response);
        if (weather != null && weather.getCurrently() != null) {
            Currently currently = weather.getCurrently();
            ServiceWeather.notify(this, NOTIFICATION_ID, address.getFormatted_address(),
                    WeatherUtils.translateSummary(currently.getSummary(), this) + ", "
                            + ServiceWeather.temperatureText(this, currently.getTemperature()),
                    WeatherUtils.getMinIconRes(currently.getIcon()), false);
        }
        stopSelf();
    }

    @Override
    public void onError(RequestType requestType, int code, String message) {
        stopSelf();
    }
}
