/*
 * Persists the distance-unit switch and tells registered observers. The enabled flag is fixed when
 * the listener is built; when it is false, switch changes are ignored.
 */
package com.lantarex.weather.fragments;

import android.widget.CompoundButton;

import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.weather.WeatherConstants;

class DistanceSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NavigationDrawerFragment fragment;
    final boolean enabled;

    DistanceSwitchListener(NavigationDrawerFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // The value is stored as the string "true" or "false", not as a boolean.
        if (enabled) {
            if (isChecked) {
                PreferenceHelper.saveStringSPR("KEY_DISTANCE", "true", fragment.getActivity());
            } else {
                PreferenceHelper.saveStringSPR("KEY_DISTANCE", "false", fragment.getActivity());
            }
            // Observers are notified after the write, so any that read KEY_DISTANCE get the new
            // value.
            WeatherConstants.distanceUnitRegistry.notifyChanged();
        }

    }
}
