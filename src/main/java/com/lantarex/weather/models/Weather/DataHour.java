package com.lantarex.weather.models.Weather;

/**
 * One hour of the hourly forecast, in the same units as the current conditions.
 */
public class DataHour extends Currently {
}
