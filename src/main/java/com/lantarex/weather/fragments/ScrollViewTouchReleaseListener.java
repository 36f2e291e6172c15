/*
 * On any touch, lets swipeRefresh intercept again; it returns false, so the touched view still
 * handles the event.
 */
package com.lantarex.weather.fragments;

import android.view.MotionEvent;
import android.view.View;

class ScrollViewTouchReleaseListener implements View.OnTouchListener {

    final HomeFragment fragment;

    ScrollViewTouchReleaseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.swipeRefresh.requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
