/*
 * Holds the coordinates Gson reads into a result's geometry; saveCurrentLocation copies it from
 * the reverse geocoding answer onto the saved Address.
 */
package com.lantarex.weather.models.Location;

import java.io.Serializable;

/**
 * The "geometry" of a geocoding result.
 */
public class Geometry implements Serializable {

    private Coordinates location;

    public Coordinates getLocation() {
        return location;
    }

    public void setLocation(Coordinates location) {
        this.location = location;
    }
}
