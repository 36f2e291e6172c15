/*
 * Supplies the pages of the widget's view flipper: one page per location, each showing the current
 * time, the date and the weather held in the shared WeatherConstants.weatherEntity. The host calls
 * onCreate, then onDataSetChanged, getCount and getViewAt, and finally onDestroy. Three things
 * edit currentViews, the last page built by getViewAt, and then call
 * notifyAppWidgetViewDataChanged so the host asks for fresh pages: the time-tick receiver
 * registered in the constructor, the temperature-unit callback and the time-format callback. The
 * address list is reloaded from preferences on every data change and after every page built.
 */
package com.lantarex.weather.widgets;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.lantarex.weather.R;
import com.lantarex.weather.database.Preference;
import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.models.Location.Address;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.WeatherConstants;
import com.lantarex.weather.weather.listener.adview.AdViewListener;
import com.lantarex.weather.weather.listener.adclick.AdClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory,
        AdViewListener, AdClickListener {

    /**
     * Application context handed in by WidgetService; receiver registration, preference reads and
     * the widget manager all go through it.
     */
    private Context context;
    /**
     * Current location first when enabled, then the saved addresses; only its size is read, as the
     * page count.
     */
    private List<Address> addresses = new ArrayList<>();
    /**
     * Last page built by getViewAt, or null before the first one; the tick receiver and the
     * setting callbacks edit this object in place.
     */
    private RemoteViews currentViews;
    /**
     * Widget this factory serves, or INVALID_APPWIDGET_ID when the intent carries no id extra.
     */
    private int appWidgetId;

    /**
     * Calls updateTimeText on each ACTION_TIME_TICK broadcast.
     */
    private BroadcastReceiver timeReceiver = new TimeTickReceiver(this);

    public WidgetRemoteViewsFactory(Context applicationContext, Intent intent) {
        context = applicationContext;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

        // The list is filled before the host's first getCount call.
        loadAddresses();

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the factory.
        context.registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    /*
     * Load saved addresses, with the current location first if enabled
     */
    private void loadAddresses() {
        // Clearing first keeps repeated reloads from stacking duplicate entries.
        addresses.clear();
        // When the current location is enabled, its stored address takes index 0 ahead of the
        // saved ones; for example, enabled with two saved addresses gives three pages.
        boolean hasCurrLocation = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", context);
        Address address = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS",
                new FactoryAddressTypeToken(this).getType(), context);

        if (hasCurrLocation)
            addresses.add(address);

        if (Preference.getAddresses(context) != null)
            addresses.addAll(Preference.getAddresses(context));
    }

    /**
     * Run by the tick receiver each minute. It rewrites only the clock on the last built page,
     * then asks the host to reload the flipper.
     */
    final void updateTimeText() {

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The preference is a string: "true" in any case selects 12-hour, and anything else,
        // including a missing value, gives 24-hour.
        boolean is12h = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", context));

        // Before the first page exists there is nothing to edit, and no reload is requested.
        if (currentViews != null)
        {
            if (!is12h) {
                //set time text
                String updatedTime24h = new SimpleDateFormat("H:mm").format(Calendar.getInstance().getTime());

                // H:mm leaves the hour unpadded, for example 9:05 or 21:05.
                currentViews.setTextViewText(R.id.tv_date_time, updatedTime24h);

                //hide am pm text
                currentViews.setViewVisibility(R.id.tv_type_time_widget, View.GONE);
            } else {

                //get a.m./pm
                String amPm = WeatherUtils.getAmPm(System.currentTimeMillis());

                //set time text
                String updatedTime12h = new SimpleDateFormat("hh:mm").format(Calendar.getInstance()
                        .getTime());

                // hh:mm pads the hour in 1–12, for example 09:05, and the a.m./p.m. marker goes in
                // its own view.
                currentViews.setTextViewText(R.id.tv_date_time, updatedTime12h);

                //show am pm text
                currentViews.setViewVisibility(R.id.tv_type_time_widget, View.VISIBLE);
                currentViews.setTextViewText(R.id.tv_type_time_widget, amPm);
            }

            // Makes the host call onDataSetChanged and then getViewAt again for
            // adapter_view_flipper.
            manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.adapter_view_flipper);
        }
    }

    @Override
    public int getCount() {
        // One page per address; with no addresses the flipper has no pages.
        return addresses.size();
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, which hasStableIds declares stable.
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null until the first getViewAt, in which case the host uses its default loading view.
        return currentViews;
    }

    /**
     * Builds a fresh page from item_view_widget. The position is not read, so every page shows the
     * same time, date and shared weatherEntity. The new page also becomes currentViews for later
     * in-place edits.
     */
    @Override
    public RemoteViews getViewAt(int position) {

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.item_view_widget);

        currentViews = remoteView;

        //get a.m./pm
        String amPm = WeatherUtils.getAmPm(System.currentTimeMillis());

        //get date
        String currentDate = new SimpleDateFormat("EEE, d MMMM").format(Calendar.getInstance().getTime());

        // Temperatures are held in Fahrenheit. They are shown rounded as they are, or converted to
        // Celsius first when this string preference is not "true".
        boolean isFahrenheit = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context));

        boolean is12h = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", context));

        if (!is12h) {

            //set time text
            String updatedTime24h = new SimpleDateFormat("H:mm").format(Calendar.getInstance().getTime());

            remoteView.setTextViewText(R.id.tv_date_time, updatedTime24h);

            //hide am pm text
            remoteView.setViewVisibility(R.id.tv_type_time_widget, View.GONE);

        } else {

            //set time text
            String updatedTime12h = new SimpleDateFormat("hh:mm").format(Calendar.getInstance().getTime());

            remoteView.setTextViewText(R.id.tv_date_time, updatedTime12h);

            //show am pm text
            remoteView.setViewVisibility(R.id.tv_type_time_widget, View.VISIBLE);
            remoteView.setTextViewText(R.id.tv_type_time_widget, amPm);
        }

        //set date text
        remoteView.setTextViewText(R.id.tv_day_widgets, currentDate);

        // With no weather entity the page keeps the layout's defaults for address, summary,
        // temperature and images, and gets no click fill-in.
        if (WeatherConstants.weatherEntity != null) {

            //set address to extras
            Intent intent = new Intent();

            // These extras merge with the pending-intent template that WidgetsProvider sets on
            // adapter_view_flipper, which opens SettingActivity.
            intent.putExtra("KEY_LOCATION_WIDGET", WeatherConstants.weatherEntity.getAddressFormatted());
            intent.putExtra("KEY_HAS_WIDGET", true);

            remoteView.setOnClickFillInIntent(R.id.ll_widgets, intent);

            //set current address
            remoteView.setTextViewText(R.id.tv_address_widgets_2, WeatherConstants.weatherEntity.getAddressFormatted());

            // currently is null when showCachedWeather has dropped weather cached for another
            // address.
            if (WeatherConstants.weatherEntity.getCurrently() != null) {
                //set summary
                remoteView.setTextViewText(R.id.tv_summary_widget, WeatherUtils.translateSummary(WeatherConstants
                        .weatherEntity.getCurrently().getSummary(), context));

                //set temperature
                if (isFahrenheit) {
                    // For example, a stored 68.4 shows as "68"; Math.round returns a long, which
                    // the concatenation turns into text.
                    remoteView.setTextViewText(R.id.tv_temperature, Math.round(WeatherConstants.weatherEntity
                            .getCurrently().getTemperature()) + "");
                    // currentViews is the object built above, so this writes to the same page as
                    // remoteView.
                    currentViews.setTextViewText(R.id.tv_type_temperature_widget, "O F");
                } else {
                    remoteView.setTextViewText(R.id.tv_temperature, Math.round(WeatherUtils.fahrenheitToCelsius
                            (WeatherConstants.weatherEntity.getCurrently().getTemperature())) + "");
                    currentViews.setTextViewText(R.id.tv_type_temperature_widget, "O C");
                }

                //set background image
                remoteView.setImageViewResource(R.id.iv_background_widgets,
                        WeatherUtils.getWidgetBgRes(WeatherConstants.weatherEntity.getCurrently().getIcon()));

                //set icon image
                remoteView.setImageViewResource(R.id.iv_weather_status_widgets,
                        WeatherUtils.getMinIconRes(WeatherConstants.weatherEntity.getCurrently().getIcon()));

            }
            //No internet connection and no cache
            else {
                //set summary & temperature as unknown
                remoteView.setTextViewText(R.id.tv_summary_widget, "--");
                remoteView.setTextViewText(R.id.tv_temperature, "--");

                //set background image
                remoteView.setImageViewResource(R.id.iv_background_widgets,
                        WeatherUtils.getWidgetBgRes(""));

                //set icon image
                remoteView.setImageViewResource(R.id.iv_weather_status_widgets,
                        WeatherUtils.getMinIconRes(""));
            }
        }

        // Reloading after each page lets the next getCount see locations added or removed in the
        // meantime.
        loadAddresses();

        return remoteView;
    }

    @Override
    public int getViewTypeCount() {
        // Every page uses the single layout item_view_widget.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {
        // Adds this factory as a listener to both shared registries; onDestroy removes it from
        // both.
        WeatherConstants.temperatureUnitRegistry.register(this);
        WeatherConstants.timeFormatRegistry.register(this);
    }

    @Override
    public void onDataSetChanged() {
        // Runs after each notifyAppWidgetViewDataChanged, before the host asks for pages again.
        loadAddresses();
    }

    @Override
    public void onDestroy() {
        WeatherConstants.temperatureUnitRegistry.unregister(this);
        WeatherConstants.timeFormatRegistry.unregister(this);

        try {
            // unregisterReceiver throws if the receiver is not registered; any exception here is
            // ignored.
            this.context.unregisterReceiver(timeReceiver);
        }
        catch (Exception e) {}
    }

    @Override
    public void onTemperatureUnitChanged() {

        // Edits only the temperature and unit on the last built page, then has the host reload it.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        boolean isFahrenheit = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context));

        // Nothing changes, and no reload is asked, while the page, the entity or its current
        // conditions is missing.
        if (currentViews != null && WeatherConstants.weatherEntity != null
                && WeatherConstants.weatherEntity.getCurrently() != null)
        {
            if (isFahrenheit) {
                currentViews.setTextViewText(R.id.tv_temperature, Math.round(WeatherConstants.weatherEntity
                        .getCurrently().getTemperature()) + "");
                currentViews.setTextViewText(R.id.tv_type_temperature_widget, "O F");
            } else {
                currentViews.setTextViewText(R.id.tv_temperature, Math.round(WeatherUtils.fahrenheitToCelsius
                        (WeatherConstants.weatherEntity.getCurrently().getTemperature())) + "");
                currentViews.setTextViewText(R.id.tv_type_temperature_widget, "O C");
            }

            manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.adapter_view_flipper);
        }
    }

    @Override
    public void onTimeFormatChanged() {

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Applies the same clock rewrite as updateTimeText, run when the time-format setting
        // changes.
        boolean is12h = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", context));

        if (currentViews != null)
        {
            if (!is12h) {

                //set time text
                String updatedTime24h = new SimpleDateFormat("H:mm").format(Calendar.getInstance().getTime());

                currentViews.setTextViewText(R.id.tv_date_time, updatedTime24h);

                //hide am pm text
                currentViews.setViewVisibility(R.id.tv_type_time_widget, View.GONE);

            } else {
                //get a.m./pm
                String amPm = WeatherUtils.getAmPm(System.currentTimeMillis());
                //set time text
                String updatedTime12h = new SimpleDateFormat("hh:mm").format(Calendar.getInstance()
                        .getTime());

                currentViews.setTextViewText(R.id.tv_date_time, updatedTime12h);

                //show am pm text
                currentViews.setViewVisibility(R.id.tv_type_time_widget, View.VISIBLE);
                currentViews.setTextViewText(R.id.tv_type_time_widget, amPm);
            }
        }

        // Unlike updateTimeText, this asks for the reload even when no page has been built yet.
        manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.adapter_view_flipper);
    }
}
