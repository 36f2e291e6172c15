/*
 * One address part: a long name, a short name and a list of type strings, all set to empty values,
 * not null, by the constructor.
 */
package com.lantarex.weather.models.CurrentLocation;

import java.util.ArrayList;

public class Components {
    public Components() {
        this.long_name = "";
        this.short_name = "";
        this.types = new ArrayList<>();
    }


    public String long_name;
    public String short_name;
    public ArrayList<String> types ;
}
