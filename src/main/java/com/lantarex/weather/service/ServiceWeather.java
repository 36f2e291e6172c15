package com.lantarex.weather.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.lantarex.weather.MainActivity;
import com.lantarex.weather.database.Preference;
import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.models.Location.Address;
import com.lantarex.weather.util.WeatherUtils;

import java.util.ArrayList;

/**
 * What the services share: the first location (the detected current location when there is
 * one, as on the widget), temperatures in the chosen unit, and posting a notification.
 */
final class ServiceWeather {

    private ServiceWeather() {
    }

    /**
     * Null when no location has been saved or detected.
     */
    static Address firstLocation(Context context) {
        if (PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", context)) {
            Address current = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", Address.class, context);
            if (current != null) {
                return current;
            }
        }
        ArrayList<Address> saved = Preference.getAddresses(context);
        return saved == null || saved.isEmpty() ? null : saved.get(0);
    }

    /**
     * Forecast temperatures are in °F; KEY_TEMPERATURE "true" keeps them so, otherwise °C.
     */
    static String temperatureText(Context context, double fahrenheit) {
        if (Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context))) {
            return Math.round(fahrenheit) + "°F";
        }
        return Math.round(WeatherUtils.fahrenheitToCelsius(fahrenheit)) + "°C";
    }

    /**
     * Posts a notification that opens the app when tapped.
     */
    static void notify(Context context, int id, String title, String text, int icon, boolean ongoing) {
        PendingIntent openApp = PendingIntent.getActivity(context, id, new Intent(context, MainActivity.class), 0);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(openApp)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .build();
        NotificationManagerCompat.from(context).notify(id, notification);
    }
}
