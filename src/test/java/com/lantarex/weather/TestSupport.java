package com.lantarex.weather;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.lantarex.weather.database.DataCache;
import com.lantarex.weather.database.Preference;
import com.lantarex.weather.models.Location.Address;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.WeatherServiceStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in service the app is pointed at, saved locations, and running
 * the main looper while the app waits for the network.
 */
public final class TestSupport {

    public static final Address HANOI = place("Hanoi, Vietnam", 21.0278, 105.8342);
    public static final Address LONDON = place("London, United Kingdom", 51.5072, -0.1276);

    private TestSupport() {
    }

    /** Starts the stand-in and points the app's service settings at it. */
    public static WeatherServiceStandIn startService() throws IOException {
        WeatherServiceStandIn service = WeatherServiceStandIn.start(0);
        System.setProperty("weather.api.url", service.apiUrl());
        System.setProperty("weather.ip.url", service.ipUrl());
        // Weather kept by an earlier test of this process would answer without a request.
        DataCache.getInstance().getStringKeyMap().clear();
        return service;
    }

    public static Address place(String name, double lat, double lng) {
        return new Gson().fromJson("{\"formatted_address\":\"" + name + "\",\"geometry\":{\"location\":{\"lat\":"
                + lat + ",\"lng\":" + lng + "}}}", Address.class);
    }

    public static void saveLocations(Address... addresses) {
        Preference.saveAddresses(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(addresses)));
    }

    /**
     * Lets a second pass, drawing the view each frame: sliding views (the drawer) move only when
     * drawn.
     */
    public static void settle(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            view.getRootView().draw(canvas);
        }
    }

    /** Runs what the main looper has, then lets the network threads work a little. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
