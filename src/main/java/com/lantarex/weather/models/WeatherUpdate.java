/*
 * Serializable row pairing a WeatherEntity with a numeric _id, a long time and a location name.
 * All four start as 0 or null and change only through their setters.
 */
package com.lantarex.weather.models;

import com.lantarex.weather.models.Weather.WeatherEntity;

import java.io.Serializable;

public class WeatherUpdate implements Serializable {

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private long time;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    private int _id;

    public WeatherEntity getWeatherData() {
        return weatherData;
    }

    public void setWeatherData(WeatherEntity weatherData) {
        this.weatherData = weatherData;
    }

    /**
     * Holds the WeatherEntity object it is given, so a change made through either reference shows
     * in both.
     */
    private WeatherEntity weatherData;

    private String location_name;

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }
}
