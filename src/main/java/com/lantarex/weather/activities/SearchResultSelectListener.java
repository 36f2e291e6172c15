/*
 * Routes a tap in the search-results list to SettingActivity.addLocation, which saves that result,
 * notifies the widgets and closes the screen; the position indexes SettingActivity.results.
 */
package com.lantarex.weather.activities;

import android.view.View;

import com.lantarex.weather.weather.LocationSelectListener;

/**
 * A tapped search result is saved.
 */
class SearchResultSelectListener implements LocationSelectListener {

    final SettingActivity activity;

    SearchResultSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationSelected(View view, int position, boolean isCurrentLocation) {
        activity.addLocation(position);
    }
}
