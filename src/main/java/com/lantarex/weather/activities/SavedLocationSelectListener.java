/*
 * Routes a tap in the saved-locations list to SettingActivity.confirmRemove, which shows the
 * remove dialog; the view and isCurrentLocation arguments go unused.
 */
package com.lantarex.weather.activities;

import android.view.View;

import com.lantarex.weather.weather.LocationSelectListener;

/**
 * A tapped saved location asks whether to remove it.
 */
class SavedLocationSelectListener implements LocationSelectListener {

    final SettingActivity activity;

    SavedLocationSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationSelected(View view, int position, boolean isCurrentLocation) {
        activity.confirmRemove(position);
    }
}
