/*
 * Holds the daily forecast's entries in the data list, one DataDay per day.
 */
package com.lantarex.weather.models.Weather;

import java.io.Serializable;
import java.util.ArrayList;

public class Daily implements Serializable {

    private ArrayList<DataDay> data;

    public ArrayList<DataDay> getData() {
        return data;
    }
}
