/*
 * Click handler that calls WeatherUtils.shareApp with the fragment's activity, whatever view it is
 * attached to.
 */
package com.lantarex.weather.fragments;

import android.view.View;

import com.lantarex.weather.util.WeatherUtils;

class LocationSettingsClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    LocationSettingsClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WeatherUtils.shareApp(fragment.getActivity());
    }
}
