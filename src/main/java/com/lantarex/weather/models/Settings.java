package com.lantarex.weather.models;

import java.io.Serializable;

/**
 * Serializable bundle of six on/off settings, each a public boolean that starts false.
 */
public class Settings implements Serializable {
    public boolean isNotifi;
    public boolean isTimeFormat;
    public boolean isTemperature;
    public boolean isLockScreen;
    public boolean isNotifiSecond;
    public boolean isDistance;
}
