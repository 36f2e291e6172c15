package com.lantarex.weather.models.Weather;

import java.io.Serializable;

/**
 * What the current conditions, an hour and a day of the forecast all have: time in Unix seconds,
 * wind in mph, precipitation in inches per hour, humidity and cloud cover as fractions.
 */
public class DataPoint implements Serializable {

    private long time;
    private String icon;
    private double dewPoint;
    private double humidity;
    private double pressure;
    private double windSpeed;
    private double windBearing;
    private double cloudCover;
    private double precipIntensity;

    public long getTime() {
        return time;
    }

    public String getIcon() {
        return icon;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getPressure() {
        return pressure;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public double getCloudCover() {
        return cloudCover;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }
}
