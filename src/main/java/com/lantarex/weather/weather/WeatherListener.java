package com.lantarex.weather.weather;

/**
 * Told when a setting changes outside the drawer (such as the lock screen after the overlay
 * permission), so its switch follows.
 */
public interface WeatherListener {
    void onStatusUpdated(boolean isOn, String statusMessage);
}
