/*
 * Click callback for the page icons; ServiceLockScreen dispatches on the view id.
 */
package com.lantarex.weather.weather;

import android.view.View;

public interface OnItemClickHandler {
    void onItemClick(View view, boolean fromRefresh);
}
