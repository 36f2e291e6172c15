/*
 * Captures WeatherEntity as a Gson type token, which parseWeather uses to deserialize weather
 * JSON.
 */
package com.lantarex.weather.util;

import com.google.gson.reflect.TypeToken;
import com.lantarex.weather.models.Weather.WeatherEntity;

final class WeatherEntityType extends TypeToken<WeatherEntity> {
}
