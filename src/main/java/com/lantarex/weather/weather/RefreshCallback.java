/*
 * Single-method callback: onRefresh takes no arguments and returns nothing.
 */
package com.lantarex.weather.weather;

public interface RefreshCallback {
    void onRefresh();
}
