/*
 * Serializable place record keeping its coordinates as strings that default to "0", and two
 * address names that default to empty.
 */
package com.lantarex.weather.models;

import java.io.Serializable;

public class GeoPlace implements Serializable {
    public String latitude = "0";
    public String longitude = "0";

    public String full_address_name = "";
    public String short_address_name = "";

}
