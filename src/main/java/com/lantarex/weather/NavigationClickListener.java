package com.lantarex.weather;

import android.view.View;

/**
 * The toolbar's navigation icon: back from a detail screen, else it opens the drawer.
 */
class NavigationClickListener implements View.OnClickListener {

    final MainActivity activity;

    NavigationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isDetailShown()) {
            activity.navigateBack();
        } else {
            activity.openDrawer();
        }
    }
}
