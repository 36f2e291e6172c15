/*
 * On any touch, stops swipeRefresh from intercepting, so a nested scroll inside the view is not
 * taken over as a pull-to-refresh.
 */
package com.lantarex.weather.fragments;

import android.view.MotionEvent;
import android.view.View;

class TouchInterceptBlockListener implements View.OnTouchListener {

    final HomeFragment fragment;

    TouchInterceptBlockListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.swipeRefresh.requestDisallowInterceptTouchEvent(true);
        // Returning false lets the view go on handling the touch; the release listeners turn
        // interception back on.
        return false;
    }
}
