/*
 * Holds the hourly forecast's entries in the data list, one DataHour per hour.
 */
package com.lantarex.weather.models.Weather;

import java.io.Serializable;
import java.util.ArrayList;

public class Hourly implements Serializable {

    private ArrayList<DataHour> data;

    public ArrayList<DataHour> getData() {
        return data;
    }
}
