/*
 * Click handler that forwards every click on its view to navigateBack on the HomeFragment's
 * mainActivity.
 */
package com.lantarex.weather.fragments;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    BackClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mainActivity.navigateBack();
    }
}
