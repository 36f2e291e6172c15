/*
 * Forwards a click on the current-location view to SettingActivity.detectCurrentLocation, which
 * starts the network lookup; registered in SettingActivity.onCreate.
 */
package com.lantarex.weather.activities;

import android.view.View;

class CurrentLocationClickListener implements View.OnClickListener {

    final SettingActivity activity;

    CurrentLocationClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.detectCurrentLocation();
    }
}
