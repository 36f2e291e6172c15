package com.lantarex.weather.weather;

/**
 * The lock screen's host: told of touches on the lock panel and asked to refresh the weather.
 */
public interface WeatherUpdateListener {
    void onTouched();

    void refresh();
}
