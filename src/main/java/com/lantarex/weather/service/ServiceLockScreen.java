/*
 * Keeps a screen-off receiver registered from onCreate to onDestroy. Each screen-off calls
 * showLockScreen, which adds a full-screen ViewPager window built from the cache and then asks
 * WeatherFetcher for newer data. onSuccess caches the result and rebuilds the pages if the window
 * is still up. onDismiss tears the window down; the icons that open another screen and onDestroy
 * both call it. The pager field doubles as the flag that the window is showing, and the adapter
 * lives and dies with it.
 */
package com.lantarex.weather.service;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.lantarex.weather.R;
import com.lantarex.weather.adapter.DismissCallback;
import com.lantarex.weather.adapter.LockScreenPagerAdapter;
import com.lantarex.weather.database.DataCache;
import com.lantarex.weather.models.Location.Address;
import com.lantarex.weather.models.Weather.WeatherEntity;
import com.lantarex.weather.models.WeatherUpdate;
import com.lantarex.weather.network.RequestType;
import com.lantarex.weather.network.ResponseCallback;
import com.lantarex.weather.network.WeatherFetcher;
import com.lantarex.weather.util.NotificationSettings;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.OnItemClickHandler;
import com.lantarex.weather.weather.WeatherUpdateListener;

/**
 * The lock screen: while it runs, each screen-off puts a full-screen window over the lock with
 * the clock and the first location's weather (LockScreenPagerAdapter). Sliding the unlock bar
 * removes the window; the service stays for the next screen-off.
 */
public class ServiceLockScreen extends Service implements OnItemClickHandler, DismissCallback,
        WeatherUpdateListener, ResponseCallback {

    /**
     * Built with this service; the same object must be unregistered in onDestroy.
     */
    private final BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);
    private WindowManager windowManager;
    /**
     * Non-null while the window is added; set in showLockScreen and cleared in onDismiss.
     */
    private ViewPager pager;
    private LockScreenPagerAdapter adapter;
    /**
     * The location and weather of the current window, read again on every showLockScreen and
     * replaced by onSuccess.
     */
    private Address address;
    private WeatherEntity weather;
    /**
     * One fetcher for the service's lifetime; both callbacks clear its in-progress flag.
     */
    private WeatherFetcher weatherFetcher;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        weatherFetcher = new WeatherFetcher(RequestType.LOCK_WEATHER, this);
        // SCREEN_OFF reaches only receivers registered in code.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY: the system recreates the service after killing it, so screen-offs keep
        // being heard.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        // Removes a window still showing, so it does not outlive the service.
        onDismiss();
        super.onDestroy();
    }

    /**
     * Shows the window with the cached weather of the first location and asks for newer weather
     * once the cache is half an hour old.
     */
    final void showLockScreen() {
        if (pager != null) {
            // A second screen-off while the window is up adds nothing.
            return;
        }
        address = ServiceWeather.firstLocation(this);
        // Cleared so that a location with no cache entry shows no weather left from an earlier
        // window; its update time stays 0.
        weather = null;
        long updatedTime = 0;
        if (address != null) {
            // The cache is keyed by formatted address, the same key onSuccess pushes under.
            WeatherUpdate cached = DataCache.getInstance().get(address.getFormatted_address());
            if (cached != null) {
                weather = cached.getWeatherData();
                updatedTime = cached.getTime();
            }
        }
        pager = new ViewPager(this);
        showPages();
        // TYPE_SYSTEM_ALERT needs the overlay permission; with FLAG_SHOW_WHEN_LOCKED the window
        // sits above the keyguard.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(pager, params);
        // Uses the cache entry's time, so the 30-minute rule decides whether a request goes out;
        // without a cache entry the time is 0.
        fetchWeather(updatedTime, false);
    }

    private void showPages() {
        // The old adapter's clock receiver must go before a new adapter replaces it, or it would
        // stay registered.
        if (adapter != null) {
            adapter.unregisterTimeReceiver();
        }
        // An empty name when there is no location; the background falls back to bg1 when there are
        // no current conditions.
        String name = address == null ? "" : address.getFormatted_address();
        pager.setBackgroundResource(weather == null || weather.getCurrently() == null ? R.drawable.bg1
                : WeatherUtils.getBackgroundRes(weather.getCurrently().getIcon()));
        adapter = new LockScreenPagerAdapter(this, weather, name, this, this, this,
                new NotificationSettings(this), pager);
        pager.setAdapter(adapter);
    }

    private void fetchWeather(long updatedTime, boolean fromRefresh) {
        if (address == null || address.getGeometry() == null || address.getGeometry().getLocation() == null) {
            // Without coordinates no request is made, and the window keeps its cached pages.
            return;
        }
        double latitude = address.getGeometry().getLocation().getLat();
        double longitude = address.getGeometry().getLocation().getLng();
        // A refresh from the page uses the shorter 5-minute limit; showing the window uses 30
        // minutes.
        if (fromRefresh) {
            weatherFetcher.fetchWeatherIfOlderThan5Min(latitude, longitude, updatedTime);
        } else {
            weatherFetcher.fetchWeatherIfOlderThan30Min(latitude, longitude, updatedTime);
        }
    }

    /**
     * Removes the window; also the adapter's clock receiver and its registrations.
     */
    @Override
    public void onDismiss() {
        // Does nothing when no window is up, so its several callers need not check.
        if (pager != null) {
            // The receiver is unregistered and the adapter detached before the view leaves the
            // window manager.
            adapter.unregisterTimeReceiver();
            pager.setAdapter(null);
            windowManager.removeView(pager);
            // Clearing pager lets the next screen-off build a new window.
            pager = null;
            adapter = null;
        }
    }

    /**
     * The icons of the lock pages. Another screen opens only after the window has gone.
     */
    @Override
    public void onItemClick(View view, boolean fromRefresh) {
        switch (view.getId()) {
            case R.id.iv_camera_lock:
                // The camera icon only refreshes; the window stays.
                refresh();
                break;
            case R.id.iv_share_details_lock:
                // The window is removed first, so the screen that opens is not hidden under it.
                onDismiss();
                WeatherUtils.shareApp(this);
                break;
            case R.id.iv_rate_details_lock:
                onDismiss();
                openStorePage();
                break;
            default:
                // The banner opens the ad; the window makes way for it.
                if (view instanceof AdView) {
                    onDismiss();
                }
                break;
        }
    }

    private void openStorePage() {
        try {
            // FLAG_ACTIVITY_NEW_TASK is required because a Service starts activities outside any
            // task.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.weather"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.weather"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * A touch on the unlock bar keeps the pager from taking the slide as a page swipe.
     */
    @Override
    public void onTouched() {
        if (pager != null) {
            pager.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void refresh() {
        // With no weather the update time is 0; otherwise it is the time onSuccess stamped on the
        // entity.
        fetchWeather(weather == null ? 0 : weather.getUpdatedTime(), true);
    }

    @Override
    public void onSuccess(RequestType requestType, String response) {
        // Cleared first, so later fetches may go out whether or not the response parses.
        weatherFetcher.setInProgress(false);
        WeatherEntity fetched = WeatherUtils.parseWeather(response);
        if (fetched != null) {
            // Both the entity and the cache entry get the fetch time: refresh reads the entity's
            // time, and showLockScreen reads the entry's.
            fetched.setUpdatedTime(System.currentTimeMillis());
            WeatherUpdate update = new WeatherUpdate();
            update.setWeatherData(fetched);
            update.setTime(System.currentTimeMillis());
            update.setLocation_name(address.getFormatted_address());
            DataCache.getInstance().push(address.getFormatted_address(), update);
            weather = fetched;
            // If the window was dismissed meanwhile, only the cache and the field change; the next
            // showLockScreen reads the cache.
            if (pager != null) {
                showPages();
            }
        }
    }

    @Override
    public void onError(RequestType requestType, int code, String message) {
        // There is no retry, and the pages keep what they show.
        weatherFetcher.setInProgress(false);
    }
}
