/*
 * Shows the current, hourly and daily forecast for one saved location on a pager page, or an ad
 * page when the location is flagged as an ad slot. setAddress picks the location and either
 * renders a cached WeatherUpdate less than half an hour old or calls loadWeather, which asks
 * WeatherFetcher for fresh data. The fetcher answers through onSuccess or onError, and onSuccess
 * stores the parsed entity in DataCache under the formatted address before calling showWeather.
 * showWeather keeps the shown conditions, first day, lists and timezone in fields, which the unit
 * and time-format handlers re-render without refetching. onCreateView must run first: it inflates
 * and binds the views, reads the address, creates the fetcher and registers the minute-tick
 * receiver that onDestroy unregisters.
 */
package com.lantarex.weather.fragments;

import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lantarex.weather.R;
import com.lantarex.weather.adapter.DayAdapter;
import com.lantarex.weather.adapter.HourAdapter;
import com.lantarex.weather.database.DataCache;
import com.lantarex.weather.database.Preference;
import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.models.Location.Address;
import com.lantarex.weather.models.Weather.Currently;
import com.lantarex.weather.models.Weather.DataDay;
import com.lantarex.weather.models.Weather.DataHour;
import com.lantarex.weather.models.Weather.WeatherEntity;
import com.lantarex.weather.models.WeatherUpdate;
import com.lantarex.weather.network.RequestType;
import com.lantarex.weather.network.WeatherFetcher;
import com.lantarex.weather.util.AdHelper;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.OnItemClickHandler;
import com.lantarex.weather.weather.OnItemTouchHandler;
import com.lantarex.weather.weather.WeatherConstants;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh, click, item-click and item-touch listener, so the swipe gesture, the
 * "more" links and touches on list rows all come back to methods of this fragment.
 */
public class HomeFragment extends WeatherBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnItemClickHandler, OnItemTouchHandler {

    /**
     * Unlike the other view fields, these two have no access modifier, so other code in this
     * package can reach the refresh layout and the weather scroll view.
     */
    SwipeRefreshLayout swipeRefresh;
    ScrollView weatherScroll;
    private ScrollView adsScroll;
    private ProgressDialog progressDialog;
    /**
     * Replaced by onCreateView from the arguments and by setAddress; its formatted address is the
     * key for every DataCache read and write in this fragment.
     */
    private Address address = new Address();
    private ScrollRefreshEnabledListener scrollListener;
    /**
     * Current conditions and first forecast day of the entity last shown; they start as empty
     * objects so the unit-change handlers have non-null objects to read before any weather
     * arrives.
     */
    private Currently currently = new Currently();
    private DataDay today = new DataDay();
    /**
     * Null until showWeather runs; onTimeFormatChanged takes that null to mean nothing has been
     * displayed yet.
     */
    private String timezone;
    private WeatherEntity weatherEntity = new WeatherEntity();
    private TextView dateText, hourText, timeTypeText, summaryText, humidityText,
            precipText, apparentTempText, sunriseText, sunsetText, dewPointText, cloudCoverText, pressureText,
            temperatureText, temperatureUnitText, maxTempText, minTempText, windSpeedText, speedUnitText, windText;

    private ImageView weatherIcon, precipIcon, rateIcon, shareIcon;
    private RecyclerView hourRecycler, dayRecycler;
    private HourAdapter hourlyAdapter;
    private DayAdapter dailyAdapter;
    /**
     * Start empty and are replaced by the entity's own lists in showWeather; onClick checks their
     * size so the detail screens don't open with nothing in them.
     */
    private ArrayList<DataHour> hourlyData = new ArrayList<>();
    private ArrayList<DataDay> dailyData = new ArrayList<>();
    /**
     * Stamped with the current time in setAddress and compared there against the time of the
     * cached update.
     */
    private long lastRefreshTime = 0;
    private WeatherFetcher weatherFetcher;
    /**
     * Copied from setAddress's fromRefresh flag; decides whether showWeather also writes the
     * entity to preferences.
     */
    private boolean saveToDatabase;
    private RelativeLayout adsLayout;
    private LinearLayout homeLayout;
    private LinearLayout nativeHomeAdLayout, adsTwoLayout, nativeAdLayout, adBottomLayout,
            nativeBottomAdLayout, clickLocationLayout;
    /**
     * Static, so one list is shared by every HomeFragment and outlives each instance;
     * addPendingAddresses appends and setAddress removes an address once it is shown from cache.
     */
    private static List<String> pendingAddresses = new ArrayList<>();
    private View rootView;

    /**
     * The address goes under "Address", which onCreateView reads back, and the flag under "Load".
     * Because the address is stored with putSerializable, Address must be Serializable.
     */
    public static HomeFragment newInstance(Address address, boolean fromRefresh) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("Load", fromRefresh);
        args.putSerializable("Address", address);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden container takes no space in the layout.
     */
    private void setLayoutVisible(LinearLayout linearLayout, boolean showAds) {
        if (showAds) {
            // show  view
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            // hide  view
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The daily list must hold at least one day, because index 0 is read as today for the min and
     * max temperatures and for sunrise and sunset. Both adapters are rebuilt on every call because
     * they take the unit and time-format flags when they are constructed.
     */
    private void showWeather(WeatherEntity weatherEntity) {
        // saveToDatabase comes from the fromRefresh flag of the last setAddress call. When it is
        // true, every entity shown here is also stored under KEY_ADD_DATABASE_WEATHER.
        if (saveToDatabase)
            PreferenceHelper.saveObjectSPR(weatherEntity, "KEY_ADD_DATABASE_WEATHER", getContext());
        // Both scroll views go back to the top, so a newly shown location doesn't open partway
        // down the page.
        weatherScroll.fullScroll(ScrollView.FOCUS_UP);
        adsScroll.fullScroll(ScrollView.FOCUS_UP);
        currently = weatherEntity.getCurrently();
        timezone = weatherEntity.getTimezone();
        // Today's date, rendered in the location's timezone.
        String fullDate = WeatherUtils.formatFullDate(System.currentTimeMillis(), timezone);
        dateText.setText(fullDate);
        String hour = WeatherUtils.formatTime(currently.getTime(), timezone);
        hourText.setText(hour);
        summaryText.setText(WeatherUtils.translateSummary(currently.getSummary(), getContext()));
        // The fields now point at the entity's own lists, so the detail screens opened from
        // onItemClick and onClick get the data that is on screen.
        hourlyData = weatherEntity.getHourly().getData();
        dailyData = weatherEntity.getDaily().getData();
        today = dailyData.get(0);
        // In 24-hour mode formatTime is used alone; in 12-hour mode the AM or PM marker is
        // computed separately for each time and appended after a space.
        if (!isTimeFormat12h()) {
            sunriseText.setText("" + WeatherUtils.formatTime(weatherEntity.getDaily().getData().get(0).getSunriseTime(), timezone));
            sunsetText.setText("" + WeatherUtils.formatTime(weatherEntity.getDaily().getData().get(0).getSunsetTime(), timezone));
        } else {
            final String sunriseAmPm = WeatherUtils.getAmPmForZone(dailyData.get(0).getSunriseTime(), timezone);
            final String sunsetAmPm = WeatherUtils.getAmPmForZone(dailyData.get(0).getSunsetTime(), timezone);
            sunriseText.setText(WeatherUtils.formatTime12h(weatherEntity.getDaily().getData().get(0).getSunriseTime(), timezone) + " " + sunriseAmPm);
            sunsetText.setText(WeatherUtils.formatTime12h(weatherEntity.getDaily().getData().get(0).getSunsetTime(), timezone) + " " + sunsetAmPm);
        }
        // Overwrites the hour text set just above with the present time in the location's zone,
        // and sets the AM/PM label to match.
        updateTimeText();
        // Temperatures arrive in Fahrenheit: the F branch only rounds them, and the C branch
        // converts them first.
        if (isFahrenheit()) {
            temperatureText.setText("" + Math.round(currently.getTemperature()));
            minTempText.setText("" + Math.round(today.getTemperatureMin()));
            maxTempText.setText("" + Math.round(today.getTemperatureMax()));
            temperatureUnitText.setText("F");
        } else {
            // A rounded Celsius value from 1 to 9 gets a leading zero, so 5 shows as 05. Zero,
            // negative values and values of 10 or more show unchanged, so -3 stays -3.
            if (Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) < 10 & Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) > 0) {
                temperatureText.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
            } else {
                temperatureText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
            }
            minTempText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMin())));
            maxTempText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMax())));
            temperatureUnitText.setText("C");
        }
        // Wind speed arrives in miles per hour; metric mode converts it to kilometres before
        // rounding.
        if (isMetricDistance()) {
            windSpeedText.setText("" + Math.round(WeatherUtils.milesToKm(currently.getWindSpeed())));
            speedUnitText.setText(R.string.distance_km);
        } else {
            windSpeedText.setText("" + Math.round(currently.getWindSpeed()));
            speedUnitText.setText(R.string.distance_mi);
        }
        // Cloud cover and humidity are fractions: 0.63 times 100 rounds to 63 and shows as 63%.
        cloudCoverText.setText((Math.round(currently.getCloudCover() * 100.0)) + "%");
        weatherIcon.setImageResource(WeatherUtils.getMaxIconRes(currently.getIcon()));
        humidityText.setText((Math.round(currently.getHumidity() * 100.0)) + "%");
        // Pressure is shown in mbar whatever the distance setting is.
        pressureText.setText((Math.round(currently.getPressure())) + " mbar");
        if (isFahrenheit()) {
            apparentTempText.setText("" + Math.round(currently.getApparentTemperature()));
            dewPointText.setText("" + (Math.round(currently.getDewPoint())));
        } else {
            apparentTempText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getApparentTemperature())));
            dewPointText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getDewPoint())));
        }
        if (isMetricDistance()) {
            // The pattern keeps up to six decimals and drops trailing zeros, so 0.5 shows as "0.5
            // mm" and 2.0 shows as "2 mm".
            DecimalFormat df = new DecimalFormat("#.######");
            precipText.setText(String.valueOf(df.format(WeatherUtils.inchesToMm(currently.getPrecipIntensity())) + " mm"));
        } else {
            // The imperial branch prints the raw double, so a dry reading shows as "0.0 in".
            precipText.setText(currently.getPrecipIntensity() + " in");
        }
        // The fragment is passed twice, as click handler and as touch handler, so row taps reach
        // onItemClick and row touches reach onItemTouch.
        hourlyAdapter = new HourAdapter(getContext(), hourlyData, timezone, isFahrenheit(), isTimeFormat12h(), HomeFragment.this, HomeFragment.this);
        // Horizontal layout, so the hours scroll sideways across the page.
        LinearLayoutManager hourLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        hourRecycler.setLayoutManager(hourLayoutManager);
        hourRecycler.setItemAnimator(new DefaultItemAnimator());
        hourRecycler.setAdapter(hourlyAdapter);
        hourlyAdapter.notifyDataSetChanged();
        dailyAdapter = new DayAdapter(getContext(), dailyData, timezone, isFahrenheit(), HomeFragment.this, HomeFragment.this);
        LinearLayoutManager dayLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        dayRecycler.setLayoutManager(dayLayoutManager);
        dayRecycler.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the day list moves with the outer weather scroll view instead
        // of scrolling on its own.
        dayRecycler.setNestedScrollingEnabled(false);
        if (Build.VERSION.SDK_INT >= 23) {
            // setMinimumHeight takes pixels, not dp, so the height on screen depends on the screen
            // density.
            dayRecycler.setMinimumHeight(600);
        }
        dayRecycler.setAdapter(dailyAdapter);
        dailyAdapter.notifyDataSetChanged();
        windText.setText(WeatherUtils.getWindDirection(currently.getWindBearing(), getContext()));
        precipIcon.setImageResource(WeatherUtils.getMaxIconRes(currently.getIcon()));
        // The page background follows the icon of the current conditions.
        mainActivity.setMainBackground(WeatherUtils.getBackgroundRes(currently.getIcon()));
        weatherScroll.setOnTouchListener(new ListViewTouchReleaseListener(this));
        weatherScroll.setOnTouchListener(new TouchInterceptBlockListener(this));
        // The listener of the previous display is replaced, so they don't pile up.
        weatherScroll.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        scrollListener = new ScrollRefreshEnabledListener(this);
        weatherScroll.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    /**
     * Appends each name in order, with no check for names already in the list, so duplicates are
     * kept.
     */
    public static void addPendingAddresses(String... locationNames) {
        for (int i = 0; i < locationNames.length; i++) {
            pendingAddresses.add(locationNames[i]);
        }
    }

    /**
     * Registered in onCreateView for ACTION_TIME_TICK, which the system broadcasts once a minute,
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver timeTickReceiver = new RefreshReceiver(HomeFragment.this);

    /**
     * Nulls the field after dismissing, so a second call does nothing until a new dialog is
     * assigned.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Starts a fetch for the address's coordinates, and does nothing unless geometry and location
     * are both present. When offline it falls back to the default background, stops the refresh
     * spinner and shows a toast instead. Fetch results arrive in onSuccess or onError.
     */
    private void loadWeather() {
        if (address != null && address.getGeometry() != null && address.getGeometry().getLocation() != null) {
            double longitude = address.getGeometry().getLocation().getLng();
            double latitude = address.getGeometry().getLocation().getLat();
            try {
                if (WeatherUtils.isNetworkAvailable(getContext())) {
                    // cacheTime stays 0 when the address has no cached entry or the entry can't be
                    // read, because any exception thrown by the lookup is swallowed.
                    long cacheTime = 0;
                    try {
                        WeatherUpdate weatherUpdate = (WeatherUpdate) DataCache.getInstance().get(address.getFormatted_address());
                        // This is the entity's own updated time, stamped in onSuccess, not the
                        // WeatherUpdate time that setAddress compares.
                        cacheTime = weatherUpdate.getWeatherData().getUpdatedTime();
                    } catch (Exception e) {
                        // do nothing
                    }
                    // This loading indicator is the one that WeatherUtils.dismissProgress closes
                    // in onSuccess and onError.
                    WeatherUtils.showProgress(getContext(), getContext().getString(R.string.alert_loading_data));
                    weatherFetcher.fetchWeatherIfOlderThan5Min(latitude, longitude, cacheTime);
                } else {
                    mainActivity.setMainBackground(R.drawable.bg1);
                    swipeRefresh.setRefreshing(false);
                    UtilsLib.showToast(getContext(), getContext().getString(R.string.network));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Tries the store app's market scheme first. If no app can handle it, startActivity throws
     * ActivityNotFoundException and the same details page opens as a web link.
     */
    final void openPlayStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.example.weather")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.weather")));
        }
    }

    /**
     * Shows the present time, not the forecast time, in the location's zone. In 24-hour mode the
     * separate AM/PM view is collapsed; in 12-hour mode it shows the "a" marker next to the "hh"
     * hour. Any exception is logged and the texts are left as they were.
     */
    final void updateTimeText() {
        try {
            if (!isTimeFormat12h()) {
                hourText.setText(WeatherUtils.formatNow(timezone, "HH:mm"));
                timeTypeText.setVisibility(View.GONE);
            } else {
                hourText.setText(WeatherUtils.formatNow(timezone, "hh:mm"));
                timeTypeText.setText(WeatherUtils.formatNow(timezone, "a"));
                timeTypeText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Re-renders only the distance-based values from the held current conditions, with the same
     * conversions and formatting as showWeather; nothing is refetched.
     */
    @Override
    public void onDistanceUnitChanged() {
        super.onDistanceUnitChanged();
        if (isMetricDistance()) {
            DecimalFormat df = new DecimalFormat("#.######");
            precipText.setText(String.valueOf(df.format(WeatherUtils.inchesToMm(currently.getPrecipIntensity())) + " mm"));
            windSpeedText.setText(String.valueOf(Math.round(WeatherUtils.milesToKm(currently.getWindSpeed()))));
            speedUnitText.setText(R.string.distance_km);
        } else {
            precipText.setText(currently.getPrecipIntensity() + " in");
            windSpeedText.setText(String.valueOf(Math.round(currently.getWindSpeed())));
            speedUnitText.setText(R.string.distance_mi);
        }
    }

    /**
     * Touches on an hour or day row ask the pager not to intercept the gesture, so a sideways drag
     * on the hour list scrolls the list instead of switching location pages.
     */
    @Override
    public void onItemTouch(View view, int position) {
        switch (view.getId()) {
            case R.id.ll_hour:
                mainActivity.getViewPager().requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.rl_day:
                mainActivity.getViewPager().requestDisallowInterceptTouchEvent(true);
                break;
        }
    }

    /**
     * Opens the hourly or daily detail screen for the tapped row and passes it the whole list plus
     * the timezone. The detail state is set and the navigation drawer is locked closed before the
     * fragment is opened.
     */
    @Override
    public void onItemClick(View view, boolean fromRefresh) {
        switch (view.getId()) {
            case R.id.ll_hour:
                mainActivity.hourlyFragment = new HourlyWeatherFragment();
                Bundle hourlydata = new Bundle();
                // The list goes under KEY_HOURLY and the timezone under KEY_TIMEZONE; onClick uses
                // the same keys for the same screen.
                hourlydata.putSerializable("KEY_HOURLY", hourlyData);
                hourlydata.putString("KEY_TIMEZONE", timezone);
                mainActivity.hourlyFragment.setArguments(hourlydata);
                mainActivity.setDetailShown(true);
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mainActivity.openFragment(mainActivity.hourlyFragment, true);
                break;
            case R.id.rl_day:
                mainActivity.dailyFragment = new DailyWeatherFragment();
                Bundle dailydata = new Bundle();
                dailydata.putSerializable("KEY_DAY", dailyData);
                dailydata.putString("KEY_TIMEZONE", timezone);
                mainActivity.dailyFragment.setArguments(dailydata);
                mainActivity.setDetailShown(true);
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mainActivity.openFragment(mainActivity.dailyFragment, true);
                break;
        }
    }

    @Override
    public void onError(RequestType requestType, int status, String message) {
        // Both progress indicators and the spinner are cleared first, whatever the request type.
        dismissProgress();
        WeatherUtils.dismissProgress();
        swipeRefresh.setRefreshing(false);
        Log.e(getClass().getSimpleName(), "onError: " + address.getFormatted_address());
        if (requestType.equals(RequestType.WEATHER_REQUEST)) {
            // Clears the fetcher's in-progress flag and re-enables refresh in the activity, so the
            // user can retry after the failure.
            weatherFetcher.setInProgress(false);
            mainActivity.setRefreshEnabled(true);
            // -101: no network
            if (status != -101) {
                // Any other failure status swaps in the default background; for the no-network
                // status the current background is kept.
                mainActivity.setMainBackground(R.drawable.bg1);
            }
            swipeRefresh.setRefreshing(false);
            // An empty message shows no toast.
            if (!message.isEmpty()) {
                showToast(message);
            }
        }
        super.onError(requestType, status, message);
    }

    @Override
    public void onSuccess(RequestType requestType, String response) {
        // When parsing yields an entity, it is stamped with the address and the current time,
        // wrapped in a WeatherUpdate and pushed into DataCache before being displayed. If parsing
        // yields null, nothing is cached or shown, but the spinner still stops and refresh is
        // enabled again.
        Log.e(getClass().getSimpleName(), "onSuccess: " + address.getFormatted_address());
        dismissProgress();
        WeatherUtils.dismissProgress();
        swipeRefresh.setRefreshing(false);
        if (requestType.equals(RequestType.WEATHER_REQUEST)) {
            weatherFetcher.setInProgress(false);
            weatherEntity = WeatherUtils.parseWeather(response);
            if (weatherEntity != null) {
                weatherEntity.setAddressFormatted(address.getFormatted_address());
                weatherEntity.setUpdatedTime(System.currentTimeMillis());
                WeatherUpdate weatherUpdateObj = new WeatherUpdate();
                weatherUpdateObj.setWeatherData(weatherEntity);
                weatherUpdateObj.setTime(System.currentTimeMillis());
                weatherUpdateObj.setLocation_name(address.getFormatted_address());
                // Keyed by formatted address, the same key that loadWeather and setAddress read.
                // This entry is what lets setAddress skip a fetch for the next half hour.
                DataCache.getInstance().push(address.getFormatted_address(), weatherUpdateObj);
                showWeather(weatherEntity);
            }
            swipeRefresh.setRefreshing(false);
            mainActivity.setRefreshEnabled(true);
        }
        super.onSuccess(requestType, response);
    }

    @Override
    public void onTemperatureUnitChanged() {
        super.onTemperatureUnitChanged();
        if (isFahrenheit()) {
            apparentTempText.setText("" + Math.round(currently.getApparentTemperature()));
            dewPointText.setText("" + Math.round(currently.getDewPoint()));
            temperatureText.setText("" + Math.round(currently.getTemperature()));
            minTempText.setText("" + Math.round(today.getTemperatureMin()));
            maxTempText.setText("" + Math.round(today.getTemperatureMax()));
            temperatureUnitText.setText("F");
        } else {
            apparentTempText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getApparentTemperature())));
            dewPointText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getDewPoint())));
            minTempText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMin())));
            maxTempText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMax())));
            temperatureUnitText.setText("C");
            if (Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) < 10 & Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) > 0) {
                temperatureText.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
            } else {
                temperatureText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
            }
        }
        hourlyAdapter = new HourAdapter(getContext(), hourlyData, timezone, isFahrenheit(), isTimeFormat12h(), HomeFragment.this, HomeFragment.this);
        dailyAdapter = new DayAdapter(getContext(), dailyData, timezone, isFahrenheit(), HomeFragment.this, HomeFragment.this);
        hourRecycler.setAdapter(hourlyAdapter);
        dayRecycler.setAdapter(dailyAdapter);
        hourlyAdapter.notifyDataSetChanged();
        dailyAdapter.notifyDataSetChanged();
    }

    /**
     * Called when the pager switches to this location. fromRefresh decides whether weather shown
     * afterwards is also persisted.
     */
    public void setAddress(Address newLocation, boolean fromRefresh) {
        this.address = newLocation;
        this.saveToDatabase = fromRefresh;
        boolean adView = address.isAdView();
        assert mainActivity != null;
        // More than three saved addresses hide the add-location view; three or fewer, or no stored
        // list, show it. For example, four addresses hide it and three show it.
        if (Preference.getAddresses(getContext()) != null && Preference.getAddresses(getContext()).size() > 3) {
            mainActivity.getAddLocationView().setVisibility(View.GONE);
        } else {
            mainActivity.getAddLocationView().setVisibility(View.VISIBLE);
        }
        mainActivity.setToolbarTitle(address.getFormatted_address());
        // An address flagged as an ad slot shows the ad page instead of the weather page, and
        // setAddress loads no weather for it.
        if (adView) {
            // hide home weather
            homeLayout.setVisibility(View.GONE);
            // show ads view
            adsLayout.setVisibility(View.VISIBLE);
            setLayoutVisible(adsTwoLayout, WeatherConstants.showAdsTwo);
            setLayoutVisible(nativeHomeAdLayout, WeatherConstants.showNativeHomePage);
            WeatherUtils.showAd(adsTwoLayout, WeatherConstants.homeBannerAdView);
            WeatherUtils.showNativeAd(nativeHomeAdLayout, WeatherConstants.nativeHomeAdView);
            adsScroll.fullScroll(ScrollView.FOCUS_UP);
        } else {
            // show home weather
            homeLayout.setVisibility(View.VISIBLE);
            // hide ads view
            adsLayout.setVisibility(View.GONE);
            weatherScroll.fullScroll(ScrollView.FOCUS_UP);
            WeatherUpdate weatherUpdate = null;
            try {
                // Any failure reading the cache leaves weatherUpdate null, which leads to a fetch
                // below.
                weatherUpdate = (WeatherUpdate) DataCache.getInstance().get(address.getFormatted_address());
            } catch (Exception e) {
                // do nothing
            }
            lastRefreshTime = System.currentTimeMillis();
            if (weatherUpdate != null) {
                long updatedTime = weatherUpdate.getTime();
                // INTERVAL_HALF_HOUR is 30 minutes in milliseconds. An entry written 40 minutes
                // ago is refetched; one written 10 minutes ago is shown straight from cache, with
                // its background set first.
                if (lastRefreshTime - updatedTime > AlarmManager.INTERVAL_HALF_HOUR) {
                    loadWeather();
                } else {
                    int backgroundRes = WeatherUtils.getBackgroundRes(weatherUpdate.getWeatherData().getCurrently().getIcon());
                    mainActivity.setMainBackground(backgroundRes);
                    showWeather(weatherUpdate.getWeatherData());
                    // A pending address is removed once, and only on this cache path; the fetch
                    // paths leave it in the list.
                    if (pendingAddresses.contains(address.getFormatted_address())) {
                        pendingAddresses.remove(address.getFormatted_address());
                    }
                }
            } else {
                loadWeather();
            }
        }
    }

    @Override
    public void onTimeFormatChanged() {
        super.onTimeFormatChanged();
        if (timezone != null) {
            if (!isTimeFormat12h()) {
                sunriseText.setText("" + WeatherUtils.formatTime(dailyData.get(0).getSunriseTime(), timezone));
                sunsetText.setText("" + WeatherUtils.formatTime(dailyData.get(0).getSunsetTime(), timezone));
            } else {
                final String sunriseAmPm = WeatherUtils.getAmPmForZone(dailyData.get(0).getSunriseTime(), timezone);
                final String sunsetAmPm = WeatherUtils.getAmPmForZone(dailyData.get(0).getSunsetTime(), timezone);
                sunriseText.setText(WeatherUtils.formatTime12h(dailyData.get(0).getSunriseTime(), timezone) + " " + sunriseAmPm);
                sunsetText.setText(WeatherUtils.formatTime12h(dailyData.get(0).getSunsetTime(), timezone) + " " + sunsetAmPm);
            }
            updateTimeText();
            hourlyAdapter = new HourAdapter(getContext(), hourlyData, timezone, isFahrenheit(), isTimeFormat12h(), HomeFragment.this, HomeFragment.this);
            hourRecycler.setAdapter(hourlyAdapter);
            hourlyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For an ad-slot address, it forces the ad page visible, fills its two containers and scrolls
     * it to the top. Otherwise it fills the three ad containers of the weather page.
     */
    public void updateAdsLayout() {
        if (address.isAdView()) {
            homeLayout.setVisibility(View.GONE);
            adsLayout.setVisibility(View.VISIBLE);
            AdHelper.loadAd(nativeHomeAdLayout, WeatherConstants.nativeHomeAdView);
            AdHelper.loadAd(adsTwoLayout, WeatherConstants.homeBannerAdView);
            adsScroll.fullScroll(ScrollView.FOCUS_UP);
        } else {
            AdHelper.loadAd(nativeAdLayout, WeatherConstants.nativeAdView);
            AdHelper.loadAd(nativeBottomAdLayout, WeatherConstants.nativeBottomAdView);
            AdHelper.loadAd(adBottomLayout, WeatherConstants.homeBannerAdView);
        }
    }

    /**
     * Looks up every view in rootView, so it can only run after onCreateView has inflated the
     * layout. The three ad containers of the weather page start collapsed.
     */
    public void bindViews() {
        clickLocationLayout = (LinearLayout) rootView.findViewById(R.id.ll_click_location);
        clickLocationLayout.setOnClickListener(new BackClickListener(this));
        nativeHomeAdLayout = (LinearLayout) rootView.findViewById(R.id.ll_native_home_page);
        adsTwoLayout = (LinearLayout) rootView.findViewById(R.id.ll_ads_two);
        nativeAdLayout = (LinearLayout) rootView.findViewById(R.id.ll_native_adview);
        adBottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_AdView_Botton);
        nativeBottomAdLayout = (LinearLayout) rootView.findViewById(R.id.ll_native_adview_bottom);
        homeLayout = (LinearLayout) rootView.findViewById(R.id.ll_home_weather);
        adsLayout = (RelativeLayout) rootView.findViewById(R.id.ll_adsview);
        homeLayout.setVisibility(View.VISIBLE);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.red_strip);
        weatherScroll = (ScrollView) rootView.findViewById(R.id.scrollWeather);
        adsScroll = (ScrollView) rootView.findViewById(R.id.scroll_page_ads);
        assert mainActivity != null;
        timeTypeText = (TextView) rootView.findViewById(R.id.tv_type_time);
        dateText = (TextView) rootView.findViewById(R.id.tvDate);
        hourText = (TextView) rootView.findViewById(R.id.tvHour);
        temperatureText = (TextView) rootView.findViewById(R.id.tvTemperature);
        temperatureUnitText = (TextView) rootView.findViewById(R.id.tvTypeTemperature);
        maxTempText = (TextView) rootView.findViewById(R.id.tvMaxTemperature);
        minTempText = (TextView) rootView.findViewById(R.id.tvMinTemperature);
        windSpeedText = (TextView) rootView.findViewById(R.id.tvWindSpeed);
        windText = (TextView) rootView.findViewById(R.id.tvWind);
        speedUnitText = (TextView) rootView.findViewById(R.id.tvSpeed);
        summaryText = (TextView) rootView.findViewById(R.id.tvSummary);
        precipIcon = (ImageView) rootView.findViewById(R.id.ivPrecipType);
        rateIcon = (ImageView) rootView.findViewById(R.id.iv_rate_home);
        shareIcon = (ImageView) rootView.findViewById(R.id.iv_share_home);
        humidityText = (TextView) rootView.findViewById(R.id.tvHumidity);
        precipText = (TextView) rootView.findViewById(R.id.tvPrecipitation);
        apparentTempText = (TextView) rootView.findViewById(R.id.tvWillHome);
        sunriseText = (TextView) rootView.findViewById(R.id.tvSunrise);
        dewPointText = (TextView) rootView.findViewById(R.id.tvDewPoint);
        cloudCoverText = (TextView) rootView.findViewById(R.id.tvCloudCover);
        pressureText = (TextView) rootView.findViewById(R.id.tvPressure);
        sunsetText = (TextView) rootView.findViewById(R.id.tvSunset);
        weatherIcon = (ImageView) rootView.findViewById(R.id.ivWeatherHome);
        dayRecycler = (RecyclerView) rootView.findViewById(R.id.rvDay);
        hourRecycler = (RecyclerView) rootView.findViewById(R.id.rvHour);
        TextView moreHourText = (TextView) rootView.findViewById(R.id.llMoreHour);
        TextView moreDayText = (TextView) rootView.findViewById(R.id.llMoreDay);
        nativeAdLayout.setVisibility(View.GONE);
        nativeBottomAdLayout.setVisibility(View.GONE);
        adBottomLayout.setVisibility(View.GONE);
        moreHourText.setOnClickListener(this);
        moreDayText.setOnClickListener(this);
        hourRecycler.setOnClickListener(this);
        dayRecycler.setOnClickListener(this);
        weatherScroll.fullScroll(ScrollView.FOCUS_UP);
        adsScroll.fullScroll(ScrollView.FOCUS_UP);
        // showWeather later replaces this touch listener, while this scroll listener stays
        // registered alongside the one showWeather adds.
        weatherScroll.setOnTouchListener(new ScrollViewTouchReleaseListener(this));
        weatherScroll.getViewTreeObserver().addOnScrollChangedListener(new ListScrollEnabledListener(this));
        shareIcon.setOnClickListener(new LocationSettingsClickListener(HomeFragment.this));
        rateIcon.setOnClickListener(new RefreshClickListener(HomeFragment.this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llMoreHour:
                if (hourlyData.size() != 0) {
                    mainActivity.hourlyFragment = new HourlyWeatherFragment();
                    Bundle hourlydata = new Bundle();
                    hourlydata.putSerializable("KEY_HOURLY", hourlyData);
                    hourlydata.putString("KEY_TIMEZONE", timezone);
                    mainActivity.hourlyFragment.setArguments(hourlydata);
                    mainActivity.setDetailShown(true);
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mainActivity.openFragment(mainActivity.hourlyFragment, true);
                }
                break;
            case R.id.llMoreDay:
                if (dailyData.size() != 0) {
                    mainActivity.dailyFragment = new DailyWeatherFragment();
                    Bundle dailydata = new Bundle();
                    dailydata.putSerializable("KEY_DAY", dailyData);
                    dailydata.putString("KEY_TIMEZONE", timezone);
                    mainActivity.dailyFragment.setArguments(dailydata);
                    mainActivity.setDetailShown(true);
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mainActivity.openFragment(mainActivity.dailyFragment, true);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters here: the layout is inflated before bindViews, and the fetcher is created
        // with this fragment as its callback before setAddress or a refresh can call loadWeather.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        bindViews();
        if (Preference.getAddresses(getContext()) != null && Preference.getAddresses(getContext()).size() > 3) {
            mainActivity.getAddLocationView().setVisibility(View.GONE);
        } else {
            mainActivity.getAddLocationView().setVisibility(View.VISIBLE);
        }
        address = (Address) getArguments().getSerializable("Address");
        weatherFetcher = new WeatherFetcher(this);
        getContext().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the minute-tick receiver. An exception, for example when the receiver was
        // never registered, is logged and doesn't stop super.onDestroy from running.
        try {
            getContext().unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        super.onDestroy();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        dismissProgress();
        mainActivity.setMainBackground(R.drawable.bg1);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        loadWeather();
        mainActivity.setRefreshEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
