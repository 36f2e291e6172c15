package com.lantarex.weather;

import android.support.v7.widget.Toolbar;

/**
 * Sets the toolbar's title once more, after the current layout pass. A title set while the pager
 * measures its first page comes after the toolbar's own measure, which would keep the width of the
 * title before it.
 */
class ToolbarRelayoutRunnable implements Runnable {

    final Toolbar toolbar;

    ToolbarRelayoutRunnable(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        toolbar.setTitle(toolbar.getTitle());
    }
}
