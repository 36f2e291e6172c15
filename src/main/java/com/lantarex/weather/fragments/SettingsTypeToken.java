/*
 * Gson TypeToken subclass that captures Settings as its generic type for deserialization; the
 * fragment field plays no part in that.
 */
package com.lantarex.weather.fragments;

import com.google.gson.reflect.TypeToken;
import com.lantarex.weather.models.Settings;

class SettingsTypeToken extends TypeToken<Settings> {

    final NavigationDrawerFragment fragment;

    SettingsTypeToken(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }
}
