/*
 * Gson fills these public fields by name from a reverse geocoding result;
 * SettingActivity.saveCurrentLocation copies them into the saved current-location Address.
 */
package com.lantarex.weather.models.CurrentLocation;

import com.lantarex.weather.models.Location.Geometry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One result of a reverse geocoding answer.
 */
public class AddressLocation implements Serializable {

    public String formatted_address;

    public Geometry geometry;

    public ArrayList<Components> address_components;
}
