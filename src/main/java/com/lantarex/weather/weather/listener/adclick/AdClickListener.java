package com.lantarex.weather.weather.listener.adclick;

/**
 * Told when the time format changes (WeatherConstants.timeFormatRegistry), so times are shown
 * again in 12 h or 24 h.
 */
public interface AdClickListener {
    void onTimeFormatChanged();
}
