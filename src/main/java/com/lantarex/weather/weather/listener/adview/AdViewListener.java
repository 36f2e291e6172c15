package com.lantarex.weather.weather.listener.adview;

/**
 * Told when the temperature unit changes (WeatherConstants.temperatureUnitRegistry), so
 * temperatures are shown again in the chosen unit.
 */
public interface AdViewListener {
    void onTemperatureUnitChanged();
}
