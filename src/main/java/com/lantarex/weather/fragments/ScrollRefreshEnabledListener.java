/*
 * Allows swipe-to-refresh only at the top of weatherScroll, so pulling down mid-page scrolls the
 * content instead of refreshing.
 */
package com.lantarex.weather.fragments;

import android.view.ViewTreeObserver;

class ScrollRefreshEnabledListener implements ViewTreeObserver.OnScrollChangedListener {

    final HomeFragment fragment;

    ScrollRefreshEnabledListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged() {
        // For example, scrollY 0 enables refresh and any positive offset disables it.
        if (fragment.weatherScroll.getScrollY() == 0) {
            fragment.swipeRefresh.setEnabled(true);
        } else {
            fragment.swipeRefresh.setEnabled(false);
        }
    }
}
