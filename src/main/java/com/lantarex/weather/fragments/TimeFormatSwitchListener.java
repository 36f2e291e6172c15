/*
 * Stores the 12/24-hour switch as a string preference, notifies timeFormatRegistry and refreshes
 * the widgets. If the second notification switch is checked, that notification is started again.
 */
package com.lantarex.weather.fragments;

import android.widget.CompoundButton;

import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.weather.WeatherConstants;

/**
 * When enabled is false the listener does nothing. Otherwise the preference is written first,
 * before observers and the widgets refresh.
 */
class TimeFormatSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NavigationDrawerFragment fragment;
    final boolean enabled;

    TimeFormatSwitchListener(NavigationDrawerFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if (enabled) {
            if (isChecked) {
                PreferenceHelper.saveStringSPR("KEY_TIME_FORMAT", "true", fragment.getActivity());
            } else {
                PreferenceHelper.saveStringSPR("KEY_TIME_FORMAT", "false", fragment.getActivity());
            }

            WeatherConstants.timeFormatRegistry.notifyChanged();
            fragment.refreshWidgets();

            // Here startNotifications is called without a preceding stopNotifications, unlike the
            // temperature switch.
            if (fragment.notificationSecondToggle.isChecked()) {
                fragment.startNotifications();
            }

        }

    }
}
