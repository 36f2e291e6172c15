/*
 * Stores the temperature-unit switch as a "true" or "false" string and notifies unit observers,
 * restarting the second notification if it is on. Nothing happens when enabled is false.
 */
package com.lantarex.weather.fragments;

import android.widget.CompoundButton;

import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.weather.WeatherConstants;

class TemperatureSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NavigationDrawerFragment fragment;
    /**
     * Set once in the constructor; when false, every switch change is ignored.
     */
    final boolean enabled;

    TemperatureSwitchListener(NavigationDrawerFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if (enabled) {
            if (isChecked) {
                PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "true", fragment.getActivity());
            } else {
                PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "false", fragment.getActivity());
            }


            // Stopping and then starting the notification rebuilds it, so it shows temperatures in
            // the newly saved unit.
            if (fragment.notificationSecondToggle.isChecked()) {
                fragment.stopNotifications();
                fragment.startNotifications();
            }
            WeatherConstants.temperatureUnitRegistry.notifyChanged();
        }

    }
}
