/*
 * Registry whose notifyChanged calls onTimeFormatChanged on each AdClickListener; WeatherConstants
 * holds one as timeFormatRegistry.
 */
package com.lantarex.weather.weather;

import com.lantarex.weather.weather.listener.adclick.AdClickListener;

/**
 * The time format changed.
 */
public class SettingsUpdateRegistry extends UpdateRegistry<AdClickListener> {

    @Override
    protected void deliver(AdClickListener listener) {
        listener.onTimeFormatChanged();
    }
}
