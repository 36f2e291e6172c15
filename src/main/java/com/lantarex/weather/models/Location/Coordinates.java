package com.lantarex.weather.models.Location;

import java.io.Serializable;

/**
 * The "location" of a geocoding result's geometry, in degrees.
 */
public class Coordinates implements Serializable {

    private double lat;

    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
