/*
 * Forwards a click on the search view to SettingActivity.search, which checks the typed text and
 * starts the geocoding request.
 */
package com.lantarex.weather.activities;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SearchClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.search();
    }
}
