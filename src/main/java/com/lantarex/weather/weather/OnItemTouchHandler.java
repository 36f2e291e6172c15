/*
 * Callback that receives a touched view and its list position.
 */
package com.lantarex.weather.weather;

import android.view.View;

public interface OnItemTouchHandler {
    void onItemTouch(View view, int position);
}
