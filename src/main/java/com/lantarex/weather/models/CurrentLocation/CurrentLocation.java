/*
 * Serializable holder for a list of AddressLocation results, read and replaced through its getter
 * and setter.
 */
package com.lantarex.weather.models.CurrentLocation;

import java.io.Serializable;
import java.util.ArrayList;

public class CurrentLocation implements Serializable {

    public ArrayList<AddressLocation> getResults() {
        return results;
    }

    public void setResults(ArrayList<AddressLocation> results) {
        this.results = results;
    }

    /**
     * Stays null until setResults runs.
     */
    ArrayList<AddressLocation> results;
}
