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
 * Started at once and every 30 minutes by the drawer's second switch: fetches the first
 * location's weather and keeps its current temperature in the ongoing notification 1122.
 */
public class NotificationService extends Service implements ResponseCallback {

    static final int NOTIFICATION_ID = 1122;

    private Address address;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        address = ServiceWeather.fetchFirstLocation(this, RequestType.NOTIFI_TEMP_WEATHER, this);
        return START_NOT_STICKY;
    }

    @Override
    public void onSuccess(RequestType requestType, String response) {
        WeatherEntity weather = WeatherUtils.parseWeather(response);
        if (weather != null && weather.getCurrently() != null) {
            Currently currently = weather.getCurrently();
            ServiceWeather.notify(this, NOTIFICATION_ID,
                    ServiceWeather.temperatureText(this, currently.getTemperature()),
                    address.getFormatted_address(), WeatherUtils.getMinIconRes(currently.getIcon()), true);
        }
        stopSelf();
    }

    @Override
    public void onError(RequestType requestType, int code, String message) {
        stopSelf();
    }
}
