package com.lantarex.weather.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.lantarex.weather.weather.WeatherConstants;

/**
 * Returning false lets the touched view still receive and handle the event.
 * LockScreenSwitchListener consumes the flag.
 */
class DrawerTouchListener implements View.OnTouchListener {

    final NavigationDrawerFragment fragment;

    DrawerTouchListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Marks the next lock screen switch change as made by the user
        WeatherConstants.lockSwitchTouched = true;
        return false;
    }
}
