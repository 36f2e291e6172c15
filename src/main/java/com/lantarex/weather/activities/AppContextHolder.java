package com.lantarex.weather.activities;

import android.content.Context;

/**
 * The application context, set by BaseApplication when the process starts.
 */
public class AppContextHolder {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
