/*
 * Labels each request's purpose. The label is handed back to callbacks, and WeatherFetcher joins
 * its name into request tags.
 */
package com.lantarex.weather.network;

public enum  RequestType {
    ADDRESS_DETAILS,
    WEATHER_REQUEST,
    LOCATION_REQUEST,
    CURRENT_LOCATION_IP,
    LOCK_WEATHER,
    NOTIFI_WEATHER,
    WIDGET_WEATHER,
    NOTIFI_TEMP_WEATHER
}
