/*
 * Adds the summary, temperature and feels-like temperature to the DataPoint fields; AlarmService
 * builds its notification text from the summary and temperature, and DataHour reuses all of them
 * for each hour.
 */
package com.lantarex.weather.models.Weather;

/**
 * The forecast's current conditions; temperatures in °F.
 */
public class Currently extends DataPoint {

    private String summary;
    private double temperature;
    private double apparentTemperature;

    public String getSummary() {
        return summary;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
    }
}
