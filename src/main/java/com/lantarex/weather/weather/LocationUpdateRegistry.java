/*
 * Registry whose notifyChanged calls onTemperatureUnitChanged on each AdViewListener;
 * WeatherConstants holds one as temperatureUnitRegistry.
 */
package com.lantarex.weather.weather;

import com.lantarex.weather.weather.listener.adview.AdViewListener;

/**
 * The temperature unit changed.
 */
public class LocationUpdateRegistry extends UpdateRegistry<AdViewListener> {

    @Override
    protected void deliver(AdViewListener listener) {
        listener.onTemperatureUnitChanged();
    }
}
