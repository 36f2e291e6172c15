/*
 * Schedules or cancels alarms as the notification switch changes and stores the choice as a
 * string, but only while notifications are enabled at system level.
 */
package com.lantarex.weather.fragments;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.lantarex.weather.R;
import com.lantarex.weather.database.PreferenceHelper;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NavigationDrawerFragment fragment;

    NotificationSwitchListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // When system notifications are off, a toast is shown and nothing is scheduled or stored,
        // although the switch keeps its new state.
        if (fragment.notificationSettings.areNotificationsEnabled()) {
            if (isChecked) {
                fragment.scheduleAlarms();
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "true", fragment.getActivity());
            } else {
                fragment.cancelAlarms();
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "false", fragment.getActivity());
            }
        } else
            Toast.makeText(fragment.getActivity(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
    }
}
