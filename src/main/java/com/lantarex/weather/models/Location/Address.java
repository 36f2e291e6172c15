/*
 * Serializable address entry holding a formatted address, a Geometry, a numeric id, country and
 * city strings, and an isAdView flag. The two-argument constructor sets only the formatted address
 * and the flag, and the no-argument one leaves every field at its default.
 */
package com.lantarex.weather.models.Location;

import java.io.Serializable;

public class Address implements Serializable {

    private String formatted_address;

    private Geometry geometry;

    private int id;

    private boolean isAdView = false;

    public boolean isAdView() {
        return isAdView;
    }

    public void setAdView(boolean adView) {
        isAdView = adView;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public int getId ()
    {
        return id;
    }

    public void setId (int id)
    {
        this.id = id;
    }

    /**
     * These are public and default to empty, while formatted_address and geometry stay null until
     * set.
     */
    public String country = "";
    public String city = "";


    public Address(String formatted_address, boolean isAdView) {
        this.formatted_address = formatted_address;
        this.isAdView = isAdView;
    }
    public Address() {
    }

}
