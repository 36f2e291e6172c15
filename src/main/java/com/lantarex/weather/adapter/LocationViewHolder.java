/*
 * Holds one search row's address text and clickable layout so LocationSearchAdapter skips repeated
 * view lookups.
 */
package com.lantarex.weather.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class LocationViewHolder {
    final LocationSearchAdapter adapter;


    TextView addressText;


    LinearLayout itemLayout;


    public LocationViewHolder(LocationSearchAdapter adapter){

        this.adapter=adapter;
    }
}
