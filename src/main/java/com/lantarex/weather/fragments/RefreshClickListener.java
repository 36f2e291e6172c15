/*
 * Click handler that forwards every click to HomeFragment.openPlayStore.
 */
package com.lantarex.weather.fragments;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    RefreshClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openPlayStore();
    }
}
