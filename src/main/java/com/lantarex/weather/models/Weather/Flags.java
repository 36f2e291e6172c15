/*
 * Serializable pair of a source-name list and a units string, both null until their setters run;
 * setSources stores the list it is given, not a copy.
 */
package com.lantarex.weather.models.Weather;

import java.io.Serializable;
import java.util.ArrayList;

public class Flags implements Serializable{
    private ArrayList<String> sources;

    private String units;

    public ArrayList<String> getSources ()
    {
        return sources;
    }

    public void setSources (ArrayList<String> sources)
    {
        this.sources = sources;
    }

    public String getUnits ()
    {
        return units;
    }

    public void setUnits (String units)
    {
        this.units = units;
    }

}
