/*
 * Dialog button handler that puts the lock screen switch back to checked.
 */
package com.lantarex.weather.fragments;

import android.content.DialogInterface;

class LockScreenCancelListener implements DialogInterface.OnClickListener {

    final NavigationDrawerFragment fragment;

    LockScreenCancelListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // LockScreenSwitchListener acts only after a touch sets lockSwitchTouched, so this
        // programmatic change does not reopen its flow.
        fragment.lockScreenToggle.setChecked(true);
    }
}
