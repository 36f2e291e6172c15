/*
 * Holds one shared instance that starts ServiceLockScreen and asks WeatherUtils whether it runs.
 * Starting a running service again only delivers another onStartCommand, which returns
 * START_STICKY.
 */
package com.lantarex.weather.util;

import android.content.Context;
import android.content.Intent;

import com.lantarex.weather.service.ServiceLockScreen;

/**
 * Starts the lock screen service and tells whether it runs.
 */
public class LockScreenHelper {

    private static final LockScreenHelper instance = new LockScreenHelper();

    public static LockScreenHelper getInstance() {
        return instance;
    }

    public boolean isRunning(Context context) {
        return WeatherUtils.isServiceRunning(context, ServiceLockScreen.class);
    }

    public void start(Context context) {
        context.startService(new Intent(context, ServiceLockScreen.class));
    }
}
