package com.lantarex.weather.models.Weather;

/**
 * One day of the daily forecast; temperatures in °F, sunrise and sunset in Unix seconds.
 */
public class DataDay extends DataPoint {

    private double temperatureMin;
    private double temperatureMax;
    private double apparentTemperatureMax;
    private long sunriseTime;
    private long sunsetTime;

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public double getApparentTemperatureMax() {
        return apparentTemperatureMax;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }
}
