package com.lantarex.weather.service;

import com.lantarex.weather.models.Weather.Currently;
import com.lantarex.weather.network.RequestType;
import com.lantarex.weather.util.WeatherUtils;

/**
 * Started at once and every 30 minutes by the drawer's second switch: keeps the first location's
 * current temperature in the ongoing notification 1122.
 */
public class NotificationService extends ForecastNotificationService {

    public static final int NOTIFICATION_ID = 1122;

    @Override
    RequestType requestType() {
        return RequestType.NOTIFI_TEMP_WEATHER;
    }

    @Override
    void post(Currently currently) {
        ServiceWeather.notify(this, NOTIFICATION_ID, ServiceWeather.temperatureText(this, currently.getTemperature()),
                address.getFormatted_address(), WeatherUtils.getMinIconRes(currently.getIcon()), true);
    }
}
