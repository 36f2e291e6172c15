/*
 * Called with a tapped location's view, its position and the current-location flag.
 */
package com.lantarex.weather.weather;

import android.view.View;

public interface LocationSelectListener {
    void onLocationSelected(View view, int position, boolean isCurrentLocation);
}
