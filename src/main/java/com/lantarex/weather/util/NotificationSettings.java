/*
 * Keeps a context to ask NotificationManagerCompat whether the system lets this app post
 * notifications. ServiceLockScreen hands one to each lock screen adapter.
 */
package com.lantarex.weather.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the user lets this app post notifications.
 */
public class NotificationSettings {

    private final Context context;

    public NotificationSettings(Context context) {
        this.context = context;
    }

    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
