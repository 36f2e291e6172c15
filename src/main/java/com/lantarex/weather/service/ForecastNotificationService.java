/*
 * Fetches the first location's weather when started, passes the current conditions to a subclass
 * to post as a notification, and then stops itself. onStartCommand stores the location in the
 * address field, which post implementations read, and starts a WeatherFetcher with this object as
 * its callback. Either onSuccess or onError then ends the service. Subclasses supply the request
 * type and the notification.
 */
package com.lantarex.weather.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lantarex.weather.models.Location.Address;
import com.lantarex.weather.models.Weather.Currently;
import com.lantarex.weather.models.Weather.WeatherEntity;
import com.lantarex.weather.network.RequestType;
import com.lantarex.weather.network.ResponseCallback;
import com.lantarex.weather.network.WeatherFetcher;
import com.lantarex.weather.util.WeatherUtils;

/**
 * A service that alarms start: it fetches the first location's weather, posts a notification of
 * it, and stops.
 */
abstract class ForecastNotificationService extends Service implements ResponseCallback {

    Address address;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        address = ServiceWeather.firstLocation(this);
        // Without coordinates there is nothing to fetch, so the service ends at once.
        if (address == null || address.getGeometry() == null || address.getGeometry().getLocation() == null) {
            stopSelf();
        } else {
            // Passes 0 as the last update time rather than any cached time.
            new WeatherFetcher(requestType(), this).fetchWeatherIfOlderThan30Min(
                    address.getGeometry().getLocation().getLat(), address.getGeometry().getLocation().getLng(), 0);
        }
        // START_NOT_STICKY: after the process is killed, the system does not recreate the service
        // until something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onSuccess(RequestType requestType, String response) {
        WeatherEntity weather = WeatherUtils.parseWeather(response);
        if (weather != null && weather.getCurrently() != null) {
            post(weather.getCurrently());
        }
        // Stops even when parsing fails or there is no current block, so a bad response leaves no
        // service running.
        stopSelf();
    }

    @Override
    public void onError(RequestType requestType, int code, String message) {
        stopSelf();
    }

    abstract RequestType requestType();

    abstract void post(Currently currently);
}
