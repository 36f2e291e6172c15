/*
 * Reads and writes one saved position, stored as an int under the preference key "POSITION"
 * through PreferenceHelper; the helper object itself holds no state.
 */
package com.lantarex.weather.models;

import android.content.Context;

import com.lantarex.weather.database.PreferenceHelper;

public class LocationPrefereceHelper {


    public int getLocationPosition(Context context){
        return PreferenceHelper.getIntSPR("POSITION", context);
    }

    public void setLocationPosition(int position , Context context){
        PreferenceHelper.saveIntSPR("POSITION",position , context);
    }
}
