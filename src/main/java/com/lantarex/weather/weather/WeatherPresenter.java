package com.lantarex.weather.weather;

import com.lantarex.weather.fragments.WeatherBaseFragment;

/**
 * Kept by each weather fragment for its lifetime.
 */
public class WeatherPresenter {

    private final WeatherBaseFragment fragment;

    public WeatherPresenter(WeatherBaseFragment fragment) {
        this.fragment = fragment;
    }
}
