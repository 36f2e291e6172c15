/*
 * Serializable weather record that groups Currently, Daily and Hourly parts with timezone, offset,
 * Flags, coordinates, an update time and a formatted address. Each field is private and reached
 * only through a plain getter and setter pair. The object therefore has no logic of its own, and
 * its setters store the references they are given. The nested parts, timezone, offset and address
 * stay null until they are set.
 */
package com.lantarex.weather.models.Weather;

import java.io.Serializable;

public class WeatherEntity implements Serializable {

    private Currently currently;

    private Daily daily;

    private Hourly hourly;

    private String timezone;

    private Flags flags;

    private String offset;

    /**
     * The coordinates default to the empty string rather than null.
     */
    private String latitude = "";

    private String longitude = "";

    /**
     * This is a milliseconds timestamp, and 0 means no update yet. With 0, WeatherFetcher's
     * freshness checks are skipped and the fetch goes on to a request.
     */
    private long updatedTime = 0;

    private String addressFormatted;

    public Currently getCurrently ()
    {
        return currently;
    }

    public void setCurrently (Currently currently)
    {
        this.currently = currently;
    }

    public Daily getDaily ()
    {
        return daily;
    }

    public void setDaily (Daily daily)
    {
        this.daily = daily;
    }

    public Hourly getHourly ()
    {
        return hourly;
    }

    public void setHourly (Hourly hourly)
    {
        this.hourly = hourly;
    }

    public String getTimezone ()
    {
        return timezone;
    }

    public void setTimezone (String timezone)
    {
        this.timezone = timezone;
    }

    public Flags getFlags ()
    {
        return flags;
    }

    public void setFlags (Flags flags)
    {
        this.flags = flags;
    }

    public String getOffset ()
    {
        return offset;
    }

    public void setOffset (String offset)
    {
        this.offset = offset;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }


    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getAddressFormatted() {
        return addressFormatted;
    }

    public void setAddressFormatted(String addressFormatted) {
        this.addressFormatted = addressFormatted;
    }

}
