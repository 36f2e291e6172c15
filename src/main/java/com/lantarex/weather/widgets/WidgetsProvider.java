/*
 * Drives the home-screen weather widget by handling its broadcasts. onUpdate builds each widget's
 * frame, binds adapter_view_flipper to WidgetService, and wires the arrow and refresh buttons to
 * broadcasts back to this class; onReceive dispatches these to next, previous, refresh and update.
 * Choosing a location goes through loadLocationAt, which starts a WeatherFetcher request with this
 * object as callback. onSuccess, onError and onErrorResponse then write to, or fall back on, the
 * shared WeatherConstants.weatherEntity and call notifyAppWidgetViewDataChanged so the factory
 * rebuilds its pages. The selected index lives in the static WeatherConstants.selectedLocation,
 * and the address list is reloaded from preferences on each broadcast.
 */
package com.lantarex.weather.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lantarex.weather.R;
import com.lantarex.weather.activities.SettingActivity;
import com.lantarex.weather.database.Preference;
import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.models.Location.Address;
import com.lantarex.weather.models.Weather.WeatherEntity;
import com.lantarex.weather.network.RequestType;
import com.lantarex.weather.network.ResponseCallback;
import com.lantarex.weather.network.WeatherFetcher;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.WeatherConstants;
import com.utility.UtilsLib;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WidgetsProvider extends AppWidgetProvider implements Response.ErrorListener, ResponseCallback {

    /**
     * Rebuilt from preferences on each broadcast; the shared selected index points into this list.
     */
    private List<Address> addresses = new ArrayList<>();
    /**
     * Views for the next partial update; several methods replace it with a fresh object before
     * drawing.
     */
    private RemoteViews remoteViews;
    /**
     * Set in onReceive and read by the network callbacks, which receive no context of their own.
     */
    private Context context;
    /**
     * Set to true when onUpdate starts; while it is set, fetch failures do not redraw the widget
     * from cache.
     */
    private boolean updating;
    /**
     * Formatted address of the location last loaded; the callbacks stamp it onto the shared
     * weather entity.
     */
    private String formattedAddress;
    private Address currentAddress;

    /**
     * Ids passed to the most recent onUpdate call.
     */
    int[] appWidgetIds;

    /*
     * Creates Pending Intent to handle events from remoteViews components
     */
    private PendingIntent createActionIntent(Context context, String action) {
        //Receiver class
        Intent intent = new Intent(context, this.getClass());
        //Attach action to intent
        intent.setAction(action);

        // Uses request code 0 and no flags. The three buttons still get separate pending intents
        // because their actions differ, and intents with different actions do not match each
        // other.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /*
     * Load locations and fetch weather data for the selected location
     */
    private void loadLocationAt(Context context, int selectedLocation) {
        // Reloads first so the index is checked against the current list.
        loadAddresses(context);

        // Locations may have been deleted since the index was set: it starts over at the first, and
        // with none there is nothing to load.
        if (selectedLocation >= addresses.size())
            selectedLocation = 0;
        if (addresses.isEmpty())
            return;

        // Stored in the shared static so later broadcasts, next and previous start from it.
        WeatherConstants.selectedLocation = selectedLocation;

        currentAddress = addresses.get(selectedLocation);

        // An address without geometry or coordinates ends here, with no fetch and no cache redraw.
        if (currentAddress != null && currentAddress.getGeometry() != null &&
                currentAddress.getGeometry().getLocation() != null)
        {
            formattedAddress = currentAddress.getFormatted_address();
        }
        else
            return;

        double longitude = currentAddress.getGeometry().getLocation().getLng();
        double latitude = currentAddress.getGeometry().getLocation().getLat();

        //If network is available, get latest
        if (WeatherUtils.isNetworkAvailable(context)) {
            long updatedTime = 0;

            // The entity's update time is reused only when its coordinates match, compared as text
            // from String.valueOf (for example 52.52 against "52.52"); any other location passes
            // 0.
            if (WeatherConstants.weatherEntity != null &&
                    WeatherConstants.weatherEntity.getLongitude().equals(String.valueOf(longitude)) &&
                    WeatherConstants.weatherEntity.getLatitude().equals(String.valueOf(latitude)))
            {
                updatedTime = WeatherConstants.weatherEntity.getUpdatedTime();
            }

            // onSuccess and onError check RequestType.WIDGET_WEATHER to pick out this request.
            WeatherFetcher fetcher = new WeatherFetcher(RequestType.WIDGET_WEATHER, this);
            fetcher.fetchWeatherIfOlderThan30Min(latitude, longitude, updatedTime);

        } else {

            /*
             * Show toast when network is not available
             */
            Toast.makeText(context, context.getString(R.string.network), Toast.LENGTH_LONG).show();

            /*
             * Show cache
             */
            if (!updating) {
                // Skipped while updating is set, that is, within onUpdate.
                showCachedWeather(context);
            }
        }
    }

    /*
     * Load saved addresses, with the current location first if enabled
     */
    private void loadAddresses(Context context) {
        addresses.clear();
        boolean hasCurrLocation = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", context);
        Address address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS",
                new ProviderAddressTypeToken(this).getType(), context);

        if (hasCurrLocation)
            addresses.add(address);

        if (Preference.getAddresses(context) != null)
            addresses.addAll(Preference.getAddresses(context));
    }

    /*
    * Draw remoteViews
    */
    private void updateWidget(Context context) {
        //get App Widget Manager
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        Intent intent = new Intent(context, WidgetService.class);
        // Binds the flipper to the factory that WidgetService creates.
        remoteViews.setRemoteAdapter(R.id.adapter_view_flipper, intent);

        //get count of locations
        int count = addresses.size();

        //hide or show views corresponding to location count
        if (count > 0) {
            // loadLocationAt also resets the shared selection to 0.
            loadLocationAt(context, 0);
            remoteViews.setViewVisibility(R.id.rl_widgets, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.rl_no_location_widget, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.rl_widgets, View.GONE);
            remoteViews.setViewVisibility(R.id.rl_no_location_widget, View.VISIBLE);

            //get time without a.m./pm
            String updatedTime24h = UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm");

            //the time shown, in 12h if chosen
            String updatedTime = updatedTime24h;

            // The 12-hour form puts the marker in the same text, for example "09:05 PM", where the
            // 24-hour form gives "21:05".
            if (isTimeFormat12h(context)) {
                updatedTime = UtilsLib.getDateTime(System.currentTimeMillis(), "hh:mm a");
            }
            String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
            //set date text
            remoteViews.setTextViewText(R.id.tv_day_widgets_no_location, currentDate);
            remoteViews.setTextViewText(R.id.tv_date_time_widgets_no_location, updatedTime);
        }

        //hide or show arrows corresponding to location count
        if (addresses.size() > 1) {
            // The arrows appear only when there is somewhere to move, that is, with two or more
            // locations.
            remoteViews.setViewVisibility(R.id.iv_left, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.iv_right, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.iv_left, View.GONE);
            remoteViews.setViewVisibility(R.id.iv_right, View.GONE);
        }

        //update widgets
        ComponentName componentName = new ComponentName(context, WidgetsProvider.class);
        // Applies the same views to every instance of this widget. A partial update keeps the
        // adapter and click intents that onUpdate set.
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(componentName), remoteViews);
    }

    /*
     * Reload weather data for the selected location
     */
    private void refreshWeather(Context context) {
        // Reloads the location currently shown, keeping the shared index.
        loadLocationAt(context, WeatherConstants.selectedLocation);
    }

    /*
     * Show cached weather data when fetching is not possible
     */
    private void showCachedWeather(Context context) {
        // Creates an empty entity so the factory still has one to show the address with.
        if (WeatherConstants.weatherEntity == null) {
            WeatherConstants.weatherEntity = new WeatherEntity();
        }

        // Weather cached for another location is dropped, and with currently null the factory
        // shows "--" for summary and temperature.
        if (formattedAddress == null || !formattedAddress.equals(WeatherConstants.weatherEntity.getAddressFormatted()))
            WeatherConstants.weatherEntity.setCurrently(null);
        // After this, the entity's address always matches the location just loaded, even when its
        // weather was dropped.
        WeatherConstants.weatherEntity.setAddressFormatted(formattedAddress);

        // A fresh view set that holds only the plain refresh icon, which replaces the animated one
        // that ACTION_REFRESH shows.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_viewpager);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);

        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, WidgetsProvider.class));

        // Has every widget's factory rebuild its pages from the updated entity.
        manager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.adapter_view_flipper);

        remoteViews.setImageViewResource(R.id.iv_refresh, R.drawable.ic_refresh);
        ComponentName componentName = new ComponentName(context, WidgetsProvider.class);
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(componentName), remoteViews);
    }

    /**
     * True only when the stored string is "true" in any case; missing or other values mean
     * 24-hour.
     */
    public boolean isTimeFormat12h(Context context) {
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", context));
    }

    /*
     * Load next location else return to first location
     */
    public void showNextLocation(Context context, RemoteViews rv) {
        ComponentName componentName = new ComponentName(context, WidgetsProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Wraps around: with three locations, index 0 goes to 1, 1 to 2, and 2 back to 0. An index
        // already past the end matches neither branch, and loadLocationAt resets it to 0.
        int bounds = addresses.size();
        if (WeatherConstants.selectedLocation < bounds - 1)
            WeatherConstants.selectedLocation++;
        else if (WeatherConstants.selectedLocation == bounds - 1)
            WeatherConstants.selectedLocation = 0;

        loadLocationAt(context, WeatherConstants.selectedLocation);
        // Moves the flipper one page, in step with the new index.
        rv.showNext(R.id.adapter_view_flipper);
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(componentName), rv);
    }

    @Override
    public void onError(RequestType requestType, int statusCode, String errorMessage) {
        // Only the widget's own request type is handled.
        if (requestType.equals(RequestType.WIDGET_WEATHER)) {
            if (!updating) {
                showCachedWeather(context);
            }
        }
    }

    @Override
    public void onSuccess(RequestType requestType, String response) {
        if (requestType.equals(RequestType.WIDGET_WEATHER)) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_viewpager);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);

            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, WidgetsProvider.class));

            //parse weather data
            final WeatherEntity weatherEntity = WeatherUtils.parseWeather(response);

            // If parsing fails the entity is left as it was, yet the pages are still rebuilt and
            // the refresh icon restored.
            if (weatherEntity != null) {
                if (WeatherConstants.weatherEntity == null) {
                    WeatherConstants.weatherEntity = new WeatherEntity();
                }

                // Only the current conditions are copied, stamped with the fetch time and the
                // loaded address. The next loadLocationAt for the same coordinates passes this
                // time to the fetcher.
                WeatherConstants.weatherEntity.setUpdatedTime(System.currentTimeMillis());
                WeatherConstants.weatherEntity.setAddressFormatted(formattedAddress);
                WeatherConstants.weatherEntity.setCurrently(weatherEntity.getCurrently());
            }

            manager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.adapter_view_flipper);

            remoteViews.setImageViewResource(R.id.iv_refresh, R.drawable.ic_refresh);
            ComponentName componentName = new ComponentName(context, WidgetsProvider.class);
            manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(componentName), remoteViews);
        }
    }

    /*
     * Load previous location else return to last location
     */
    public void showPreviousLocation(Context context, RemoteViews rv) {
        ComponentName componentName = new ComponentName(context, WidgetsProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Wraps the other way: with three locations, index 0 goes to 2, 2 to 1, and 1 to 0.
        if (WeatherConstants.selectedLocation > 0) {

            WeatherConstants.selectedLocation--;
        } else if (WeatherConstants.selectedLocation == 0) {
            WeatherConstants.selectedLocation = addresses.size() - 1;
        }

        loadLocationAt(context, WeatherConstants.selectedLocation);

        rv.showPrevious(R.id.adapter_view_flipper);

        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(componentName), rv);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Volley-level failures fall back to the cache the same way onError does.
        if (!updating) {
            showCachedWeather(context);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);
        // Stored before the actions run so the fetch callbacks can use it.
        this.context = context;
        loadAddresses(context);

        // Each action starts from a fresh view set for widget_viewpager.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_viewpager);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        //Handle event from views according to intent
        if (intent.getAction().equals("tonsoft_n.com.widgetsexample.intent.action.ACTION_NEXT")) {
            // Navigation needs at least one location.
            if (addresses.size() > 0)
                showNextLocation(context, remoteViews);
        }
        if (intent.getAction().equals("tonsoft_n.com.widgetsexample.intent.action.ACTION_PREVIEW")) {
            if (addresses.size() > 0)
                showPreviousLocation(context, remoteViews);
        }
        if (intent.getAction().equals("tonsoft_n.com.widgetsexample.intent.action.ACTION_REFRESH")) {
            // Shows the animated refresh icon at once; the plain icon comes back when onSuccess or
            // showCachedWeather redraws.
            remoteViews.setImageViewResource(R.id.iv_refresh, R.drawable.ic_animation_refresh);
            ComponentName componentName = new ComponentName(context, WidgetsProvider.class);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);

            refreshWeather(context);
        }
        // Custom action that redraws all widgets through updateWidget.
        if (intent.getAction().equals("tonsoft_n.com.widgetsexample.intent.action.ACTION_UPDATE")) {
            updateWidget(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.appWidgetIds = appWidgetIds;

        // Marks this receiver as inside onUpdate, so failed fetches started from here skip the
        // cache redraw.
        updating = true;
        for (int i = 0; i < appWidgetIds.length; i++) {
            /*
             * Load locations
             */
            loadAddresses(context);

            // Create service intent
            Intent svcIntent = new Intent(context, WidgetService.class);

            // The factory reads this extra as its widget id.
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Copying the intent into its data URI makes each widget's intent distinct, because
            // extras alone do not make intents differ.
            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_viewpager);
            remoteViews.setRemoteAdapter(R.id.adapter_view_flipper, svcIntent);

            //create pending intent to handle events
            PendingIntent next = createActionIntent(context, "tonsoft_n.com.widgetsexample.intent.action.ACTION_NEXT");
            PendingIntent previous = createActionIntent(context, "tonsoft_n.com.widgetsexample.intent.action.ACTION_PREVIEW");
            PendingIntent refresher = createActionIntent(context, "tonsoft_n.com.widgetsexample.intent.action.ACTION_REFRESH");

            remoteViews.setOnClickPendingIntent(R.id.iv_right, next);
            remoteViews.setOnClickPendingIntent(R.id.iv_left, previous);
            remoteViews.setOnClickPendingIntent(R.id.iv_refresh, refresher);

            Intent clickIntent = new Intent(context, SettingActivity.class);
            // Opens SettingActivity in a fresh task, clearing any existing one.
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Using the widget id as request code keeps one template per widget; the factory's
            // fill-in intents complete it when a page is tapped.
            PendingIntent clickPendingIntentTemplate = PendingIntent.getActivity(context, appWidgetIds[i], clickIntent, 0);
            remoteViews.setPendingIntentTemplate(R.id.adapter_view_flipper, clickPendingIntentTemplate);

            //get count of locations
            int count = addresses.size();

            //hide or show views corresponding to location count
            if (count > 0) {
                // Each update starts on the first location.
                WeatherConstants.selectedLocation = 0;
                loadLocationAt(context, 0);
                remoteViews.setViewVisibility(R.id.rl_widgets, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.rl_no_location_widget, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.rl_widgets, View.GONE);
                remoteViews.setViewVisibility(R.id.rl_no_location_widget, View.VISIBLE);

                //get time without a.m./pm
                String updatedTime24h = new SimpleDateFormat("H:mm").format(Calendar.getInstance().getTime());
                // Unlike updateWidget, this branch always shows 24-hour H:mm, for example 9:05,
                // whatever the time-format setting.
                String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
                //set date text
                remoteViews.setTextViewText(R.id.tv_day_widgets_no_location, currentDate);
                remoteViews.setTextViewText(R.id.tv_date_time_widgets_no_location, updatedTime24h);
            }

            //hide or show arrows corresponding to location count
            if (count > 1) {
                // Both arrows show only for two or more locations.
                remoteViews.setViewVisibility(R.id.iv_left, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.iv_right, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.iv_left, View.GONE);
                remoteViews.setViewVisibility(R.id.iv_right, View.GONE);
            }

            remoteViews.setViewVisibility(R.id.iv_refresh, View.VISIBLE);

            // Puts the plain icon back, replacing any animated one left from a refresh.
            remoteViews.setImageViewResource(R.id.iv_refresh, R.drawable.ic_refresh);

            //update widgets
            appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
