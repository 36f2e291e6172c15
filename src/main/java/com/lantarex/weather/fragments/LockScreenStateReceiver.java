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

        // The lock screen flag is a boolean in its own file; the notification flag a string that
        // Boolean.parseBoolean reads as false unless it is "true". A missing key unchecks either.
        fragment.lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context));
        fragment.alarmToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", fragment.getActivity())));
    }

}
