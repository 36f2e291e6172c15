package com.lantarex.weather.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lantarex.weather.database.PreferenceHelper;

/**
 * Re-reads the stored lock screen and notification settings into the drawer toggles whenever a
 * broadcast arrives.
 */
class LockScreenStateReceiver extends BroadcastReceiver {

    final NavigationDrawerFragment fragment;

    LockScreenStateReceiver(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context);
        // Boolean.parseBoolean gives false for null or anything but "true", ignoring case. A
        // missing key therefore unchecks the toggle.
        fragment.lockScreenToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_LOCK_SCREEN", fragment.getActivity())));
        fragment.alarmToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", fragment.getActivity())));
    }

}
