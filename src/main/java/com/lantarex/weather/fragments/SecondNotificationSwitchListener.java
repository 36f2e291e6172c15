/*
 * Starts or stops the second notification as its switch changes and stores the choice as a boolean
 * under KEY_NOTIFICATION_SECOND, unlike the string used for KEY_NOTIFICATION.
 */
package com.lantarex.weather.fragments;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.lantarex.weather.R;
import com.lantarex.weather.database.PreferenceHelper;

class SecondNotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NavigationDrawerFragment fragment;

    SecondNotificationSwitchListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // If system notifications are disabled, only a toast is shown; nothing is started, stopped
        // or saved.
        if (fragment.notificationSettings.areNotificationsEnabled()) {
            if (isChecked) {
                fragment.startNotifications();
                PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_SECOND", true, fragment.getActivity());
            } else {
                fragment.stopNotifications();
                PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_SECOND", false, fragment.getActivity());
            }
        } else
            Toast.makeText(fragment.getActivity(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
    }
}
