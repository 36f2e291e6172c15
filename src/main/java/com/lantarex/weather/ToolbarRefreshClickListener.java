package com.lantarex.weather;

import android.view.View;

import com.lantarex.weather.fragments.HomeFragment;

/**
 * The toolbar's refresh reloads the page shown, as pulling it down does.
 */
class ToolbarRefreshClickListener implements View.OnClickListener {

    final MainActivity activity;

    ToolbarRefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HomeFragment page = activity.pagerAdapter.getShownPage();
        if (page != null) {
            page.onRefresh();
        }
    }
}
