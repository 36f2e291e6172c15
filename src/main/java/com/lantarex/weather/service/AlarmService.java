/*
 * Supplies ForecastNotificationService with the request type to send for the alarm forecast and
 * with how to post the current conditions it receives.
 */
package com.lantarex.weather.service;

import com.lantarex.weather.models.Weather.Currently;
import com.lantarex.weather.network.RequestType;
import com.lantarex.weather.util.WeatherUtils;

/**
 * Started by the daily alarms (06:00, 12:00, 18:00): posts the first location's forecast.
 */
public class AlarmService extends ForecastNotificationService {

    /**
     * Passed to ServiceWeather.notify as this notification's id.
     */
    static final int NOTIFICATION_ID = 1121;

    @Override
    RequestType requestType() {
        return RequestType.NOTIFI_WEATHER;
    }

    /**
     * The title is the address's formatted name; the text is the translated summary, a comma, then
     * temperatureText's rendering of the temperature; the icon comes from the condition's icon
     * name.
     */
    @Override
    void post(Currently currently) {
        ServiceWeather.notify(this, NOTIFICATION_ID, address.getFormatted_address(),
                WeatherUtils.translateSummary(currently.getSummary(), this) + ", "
                        + ServiceWeather.temperatureText(this, currently.getTemperature()),
                WeatherUtils.getMinIconRes(currently.getIcon()), false);
    }
}
