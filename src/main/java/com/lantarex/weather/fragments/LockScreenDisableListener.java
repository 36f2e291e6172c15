/*
 * Dialog button handler that turns the lock screen feature off: it stops the service, stores the
 * flag as false, reports the change and unchecks the switch.
 */
package com.lantarex.weather.fragments;

import android.content.DialogInterface;
import android.content.Intent;

import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.service.ServiceLockScreen;

class LockScreenDisableListener implements DialogInterface.OnClickListener {

    final NavigationDrawerFragment fragment;

    LockScreenDisableListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The service stops before the preference is cleared.
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), ServiceLockScreen.class));
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false, fragment.getActivity());
        fragment.weatherListener.onStatusUpdated(false, "LOCK_SETTINGS");
        // Unchecking last keeps the switch in line with the stored false.
        fragment.lockScreenToggle.setChecked(false);
    }
}
