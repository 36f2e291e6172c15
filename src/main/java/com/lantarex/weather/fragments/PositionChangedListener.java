/*
 * Callback that receives a new int position whenever one is reported.
 */
package com.lantarex.weather.fragments;

public interface PositionChangedListener {

    void onPositionChanged(int position);

}
