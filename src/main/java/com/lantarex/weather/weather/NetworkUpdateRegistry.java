/*
 * Registry whose notifyChanged calls onDistanceUnitChanged on each AdLoadListener;
 * WeatherConstants holds one as distanceUnitRegistry.
 */
package com.lantarex.weather.weather;

import com.lantarex.weather.weather.listener.adload.AdLoadListener;

/**
 * The distance unit changed.
 */
public class NetworkUpdateRegistry extends UpdateRegistry<AdLoadListener> {

    @Override
    protected void deliver(AdLoadListener listener) {
        listener.onDistanceUnitChanged();
    }
}
