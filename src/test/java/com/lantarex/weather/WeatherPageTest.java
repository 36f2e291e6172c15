/*
 * Tests a saved location's page: it fetches weather from WeatherServiceStandIn, shows it in the
 * chosen units, keeps it for later starts, limits refreshes, and handles offline and failing
 * service cases. Each test starts the activity and polls the main looper until a sign of the
 * outcome appears: temperature text, a second request, or a toast. The cached WeatherEntity in
 * DataCache is the reference the displayed values are checked against, and requestCount() on the
 * service shows whether a network request was made.
 */
package com.lantarex.weather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lantarex.weather.database.DataCache;
import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.models.Weather.Currently;
import com.lantarex.weather.models.Weather.DataDay;
import com.lantarex.weather.models.Weather.WeatherEntity;
import com.lantarex.weather.models.WeatherUpdate;
import com.lantarex.weather.util.WeatherUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.WeatherServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A saved location's page loads its weather from the service (the stand-in) through the app's
 * own chain: HomeFragment.setAddress, loadWeather, WeatherFetcher, ApiRequester, onSuccess.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherPageTest {

    /**
     * The application context, used for preferences and system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private WeatherServiceStandIn service;
    private MainActivity activity;

    @Before
    public void startService() throws Exception {
        service = TestSupport.startService();
        TestSupport.saveLocations(TestSupport.HANOI);
    }

    @After
    public void stopService() {
        service.stop();
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    private void startAndWaitForWeather() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 500 && text(R.id.tvTemperature).getText().length() == 0; i++) {
            TestSupport.idle();
        }
    }

    private WeatherEntity cachedWeather() {
        WeatherUpdate update = DataCache.getInstance().get(TestSupport.HANOI.getFormatted_address());
        return update.getWeatherData();
    }

    @Test
    public void showsTheWeatherInTheChosenUnitsAndKeepsItHalfAnHour() {
        // "true" for the temperature and distance keys selects Fahrenheit and km, as the
        // assertions below confirm.
        PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "true", context);
        PreferenceHelper.saveStringSPR("KEY_DISTANCE", "true", context);
        startAndWaitForWeather();

        // Exactly one request for one saved location.
        assertEquals(1, service.requestCount());
        WeatherEntity weather = cachedWeather();
        Currently now = weather.getCurrently();
        DataDay today = weather.getDaily().getData().get(0);
        // In Fahrenheit mode the temperature is only rounded.
        assertEquals("" + Math.round(now.getTemperature()), text(R.id.tvTemperature).getText().toString());
        assertEquals("F", text(R.id.tvTypeTemperature).getText().toString());
        assertEquals(WeatherUtils.translateSummary(now.getSummary(), context), text(R.id.tvSummary).getText().toString());
        // The wind speed is converted from miles and then rounded, e.g. 10 mi/h gives 16.09, shown
        // as "16".
        assertEquals("" + Math.round(WeatherUtils.milesToKm(now.getWindSpeed())), text(R.id.tvWindSpeed).getText().toString());
        assertEquals("km/h", text(R.id.tvSpeed).getText().toString());
        // Humidity is a fraction shown as a percent, e.g. 0.83 gives "83%".
        assertEquals(Math.round(now.getHumidity() * 100) + "%", text(R.id.tvHumidity).getText().toString());
        assertEquals(Math.round(now.getPressure()) + " mbar", text(R.id.tvPressure).getText().toString());
        assertEquals(WeatherUtils.formatTime(today.getSunriseTime(), weather.getTimezone()), text(R.id.tvSunrise).getText().toString());
        assertEquals(WeatherUtils.formatTime(today.getSunsetTime(), weather.getTimezone()), text(R.id.tvSunset).getText().toString());
        // The hourly strip has 48 items and the daily strip has 8.
        assertEquals(48, ((RecyclerView) activity.findViewById(R.id.rvHour)).getAdapter().getItemCount());
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.rvDay)).getAdapter().getItemCount());

        // Within half an hour the page shows the kept weather and asks for nothing.
        startAndWaitForWeather();
        // A second activity shows the cached weather, and the request count stays at 1.
        assertEquals(1, service.requestCount());
        assertEquals("" + Math.round(now.getTemperature()), text(R.id.tvTemperature).getText().toString());
    }

    @Test
    public void refreshFetchesAgainButNotWithinFiveMinutes() {
        startAndWaitForWeather();
        // The update time is moved back six minutes so the refresh gets past the five-minute
        // limit.
        cachedWeather().setUpdatedTime(System.currentTimeMillis() - 6 * 60 * 1000);

        activity.findViewById(R.id.iv_refresh_home).performClick();
        // Polls until the second request arrives; the extra idle then lets its response be
        // applied.
        for (int i = 0; i < 500 && service.requestCount() < 2; i++) {
            TestSupport.idle();
        }
        TestSupport.idle();
        assertEquals(2, service.requestCount());

        // An immediate second refresh makes no request and leaves the swipe spinner off.
        activity.findViewById(R.id.iv_refresh_home).performClick();
        TestSupport.idle();
        assertEquals(2, service.requestCount());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void offlineShowsTheDefaultBackgroundAndSaysSoWithoutARequest() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();

        assertEquals(0, service.requestCount());
        assertEquals(context.getString(R.string.network), ShadowToast.getTextOfLatestToast());
        // With no data, the page keeps the default background bg1.
        assertEquals(R.drawable.bg1, shadowOf(activity.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aFailingServiceEndsTheLoadAndEnablesRefreshAgain() {
        // A path the service does not serve makes the weather request fail.
        System.setProperty("weather.api.url", service.apiUrl() + "/missing");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the error toast appears.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            TestSupport.idle();
        }

        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        // The failure leaves the temperature empty, closes the loading dialog, re-enables refresh,
        // stops the spinner and keeps bg1.
        assertEquals("", text(R.id.tvTemperature).getText().toString());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.findViewById(R.id.iv_refresh_home).isEnabled());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        assertEquals(R.drawable.bg1, shadowOf(activity.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId());
    }
}
