/*
 * Application subclass that stores itself as a static singleton in onCreate and records the
 * application context in AppContextHolder. It also owns one lazily created Volley RequestQueue
 * shared by the network classes. A static running flag is set by markRunning and cleared by
 * markStopped, for other code to read through isRunning.
 */
package com.lantarex.weather.network;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lantarex.weather.activities.AppContextHolder;

public class BaseApplication extends MultiDexApplication {

    public static final String TAG = BaseApplication.class.getSimpleName();

    private static BaseApplication instance;

    private RequestQueue requestQueue;

    private static boolean running;

    public static boolean isRunning(){
        return running;
    }

    public static void markRunning(){
        running = true;
    }

    public static void markStopped(){
        running = false;
    }

    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to the class name, so every queued request carries a tag
        // that cancelAll can match.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        // The queue is created from the application context on first use and reused after that.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment has run.
        instance = this;
        AppContextHolder.setAppContext(getApplicationContext());

        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Runtime.getRuntime().gc();
    }
}
