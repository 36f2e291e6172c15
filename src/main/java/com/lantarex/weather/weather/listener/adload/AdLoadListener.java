package com.lantarex.weather.weather.listener.adload;

/**
 * Told when the distance unit changes (WeatherConstants.distanceUnitRegistry), so wind and
 * precipitation are shown again in the chosen unit.
 */
public interface AdLoadListener {
    void onDistanceUnitChanged();
}
