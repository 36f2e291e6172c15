/*
 * Forwards a click on the add-location view to MainActivity.openLocations, which starts
 * SettingActivity; MainActivity.onCreate registers it.
 */
package com.lantarex.weather;

import android.view.View;

/**
 * The add-location view opens the location screen.
 */
class AddLocationClickListener implements View.OnClickListener {

    final MainActivity activity;

    AddLocationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openLocations();
    }
}
