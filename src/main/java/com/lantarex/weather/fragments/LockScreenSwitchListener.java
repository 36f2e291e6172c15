/*
 * Handles lock screen switch changes that follow a user touch. Turning it off goes to
 * confirmLockScreenOff. Turning it on saves the flag and shows the lock screen if overlays are
 * allowed; otherwise it requests that permission.
 */
package com.lantarex.weather.fragments;

import android.widget.CompoundButton;

import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.WeatherConstants;

class LockScreenSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NavigationDrawerFragment fragment;

    LockScreenSwitchListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Only react to changes that follow a user touch
        if (WeatherConstants.lockSwitchTouched) {
            // The flag is cleared at once, so later programmatic setChecked calls from the dialog
            // handlers are ignored here.
            WeatherConstants.lockSwitchTouched = false;
            if (!isChecked) {
                fragment.confirmLockScreenOff();
            } else {

                // Without overlay permission, KEY_LOCK_SCREEN is left unchanged and only the
                // permission request is made.
                if (WeatherUtils.canDrawOverlays(fragment.getActivity())) {
                    PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, fragment.getActivity());
                    fragment.weatherListener.onStatusUpdated(true, "LOCK_SETTINGS");
                    fragment.showLockScreen();
                } else {
                    WeatherUtils.requestOverlayPermission(fragment.getActivity());
                }
            }
        }

    }
}
