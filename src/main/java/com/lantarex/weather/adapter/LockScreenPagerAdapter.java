/*
 * Builds a two-page lock screen ViewPager from a Service context: page 0 is a summary panel with
 * clock, unlock bar and hourly strip, and page 1 is a details page with more readings and hourly
 * and daily lists. The constructor registers the adapter in three unit registries and a
 * minute-tick receiver, and it creates the banner and left native ads. It stores those ads in
 * static WeatherConstants fields, which the page binders later attach to their panels. Each bind
 * reads the temperature, distance and time-format preferences and converts the raw weather values
 * to match. The class also holds package-level helpers for the menu dialog, the lock service, an
 * unlock broadcast and three daily alarms.
 */
package com.lantarex.weather.adapter;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lantarex.weather.R;
import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.models.Weather.Currently;
import com.lantarex.weather.models.Weather.DataDay;
import com.lantarex.weather.models.Weather.DataHour;
import com.lantarex.weather.models.Weather.WeatherEntity;
import com.lantarex.weather.service.AlarmService;
import com.lantarex.weather.service.ServiceLockScreen;
import com.lantarex.weather.util.AdHelper;
import com.lantarex.weather.util.NotificationSettings;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.OnItemClickHandler;
import com.lantarex.weather.weather.OnItemTouchHandler;
import com.lantarex.weather.weather.UnlockBar;
import com.lantarex.weather.weather.WeatherConstants;
import com.lantarex.weather.weather.WeatherUpdateListener;
import com.lantarex.weather.weather.listener.adclick.AdClickListener;
import com.lantarex.weather.weather.listener.adload.AdLoadListener;
import com.lantarex.weather.weather.listener.adview.AdViewListener;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LockScreenPagerAdapter extends PagerAdapter implements AdLoadListener,AdViewListener,AdClickListener,OnItemTouchHandler
{
    /**
     * Holds the Service passed to the constructor; it is used to inflate pages, read preferences,
     * register the tick receiver, build dialogs and start or stop services.
     */
    Context context;

    DismissCallback dismissCallback;
    OnItemClickHandler itemClickHandler;
    WeatherUpdateListener updateListener;
    NotificationSettings notificationSettings;

    /**
     * May be null; bindLockPanel then skips only the weather values and hourly list, while
     * bindDetailsPage skips everything, ads and listeners included.
     */
    private WeatherEntity weather;


    /**
     * Set only by bindLockPanel, so updateClock does nothing until page 0 has been bound.
     */
    private TextView timeHourText;
    private TextView timeTypeText;


    private String locationName;

    /**
     * Registered in the constructor and removed only in unregisterTimeReceiver.
     */
    private BroadcastReceiver timeTickReceiver = new ScreenReceiver(this);

    private ViewPager pager;


    /**
     * Ads are created at the end of the constructor, before any instantiateItem call can run, so
     * the binders find leftNativeAdView and bannerAdView already stored in WeatherConstants.
     */
    public LockScreenPagerAdapter(Service context,WeatherEntity weather,
                                  String locationName,
                                  OnItemClickHandler itemClickHandler,
                                  DismissCallback dismissCallback,
                                  WeatherUpdateListener updateListener,
                                  NotificationSettings notificationSettings,
                                  ViewPager pager)
    {
        this.context=context;
        this.weather=weather;
        this.itemClickHandler=itemClickHandler;
        this.dismissCallback=dismissCallback;
        this.updateListener=updateListener;
        this.locationName=locationName;

        WeatherConstants.temperatureUnitRegistry.register(this);
        WeatherConstants.distanceUnitRegistry.register(this);
        WeatherConstants.timeFormatRegistry.register(this);

        this.notificationSettings=notificationSettings;

        this.pager=pager;

        // ACTION_TIME_TICK is sent once a minute and is delivered only to receivers registered in
        // code, which is why it is registered here and not in the manifest.
        this.context.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));




        loadLeftAd();
        loadBannerAd();


    }

    /**
     * Makes AlarmService start every day at the given wall-clock time. The request code keeps the
     * PendingIntents apart; FLAG_CANCEL_CURRENT replaces any earlier one with the same code and
     * intent, so calling this again for a code resets that alarm.
     */
    private void scheduleAlarm(int code,int hour,int minute,int second) {
        Intent i = new Intent(context, AlarmService.class);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getService(context, code, i, PendingIntent.FLAG_CANCEL_CURRENT);

        // Only hour, minute and second are overwritten; the date and the milliseconds still come
        // from the current time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        // RTC_WAKEUP wakes the device at the trigger time, and INTERVAL_DAY repeats the alarm
        // every 24 hours after the first trigger.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }


    /**
     * Fills page 1. It needs non-empty daily data, because index 0 supplies today's minimum,
     * maximum, sunrise and sunset.
     */
    private void bindDetailsPage(View view,DialogViews dialogViews)
    {


        if(weather!=null) {

            // parseBoolean is true only for the text true in any case; a missing or other value
            // gives false, which here means Celsius, imperial units and the non-12-hour time
            // format.
            boolean temperaturePreference = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context));
            boolean distancePreference = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", context));
            boolean timePreference = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", context));


            dialogViews.bannerAdPanel = (LinearLayout) view.findViewById(R.id.ll_ads_banner_lock_screen);
            // The banner panel is also put in static WeatherConstants state, which other code can
            // share.
            WeatherConstants.bannerAdLayout = dialogViews.bannerAdPanel;
            dialogViews.topAdPanel = (LinearLayout) view.findViewById(R.id.ll_native_adview_lock_top);
            dialogViews.bottomAdPanel = (LinearLayout) view.findViewById(R.id.ll_native_adview_lock_botton);

            // Each stored ad view is handed to AdHelper together with its panel; the top and
            // bottom views may still be null, which is why the listener calls below check for
            // null.
            AdHelper.addAdView(dialogViews.bannerAdPanel, WeatherConstants.bannerAdView);
            AdHelper.addAdView(dialogViews.topAdPanel, WeatherConstants.topNativeAdView);
            AdHelper.addAdView(dialogViews.bottomAdPanel, WeatherConstants.bottomNativeAdView);


            if (WeatherConstants.topNativeAdView != null)
                WeatherConstants.topNativeAdView.setAdListener(new AdOpenedListener(this));


            if (WeatherConstants.bottomNativeAdView != null)
                WeatherConstants.bottomNativeAdView.setAdListener(new SecondaryAdOpenedListener(this));

            if(WeatherConstants.bannerAdView != null)
                WeatherConstants.bannerAdView.setOnClickListener(new SettingClickListener(this));




            dialogViews.detailsTemperatureText = (TextView)view. findViewById(R.id.tv_temperature_lock_details);
            dialogViews.tempTypeText = (TextView) view.findViewById(R.id.tv_type_temperature_details);
            dialogViews.maxTempText= (TextView)view. findViewById(R.id.tv_temperature_max_lock_details);
            dialogViews.minTempText = (TextView) view.findViewById(R.id.tv_temperature_min_lock_details);
            dialogViews.windDirectionText = (TextView) view.findViewById(R.id.tv_wind_details);
            dialogViews.windSpeedText = (TextView) view.findViewById(R.id.tv_wind_speed_details);
            dialogViews.detailsSummaryText= (TextView) view.findViewById(R.id.tv_summary_details);
            dialogViews.precipIcon = (ImageView)view.findViewById(R.id.iv_precip_type_lock_details);

            dialogViews.dayList=(RecyclerView)view.findViewById(R.id.rv_day_lock_details);
            dialogViews.hourList=(RecyclerView)view.findViewById(R.id.rv_hour_lock_details);

            dialogViews.locationNameText =(TextView)view. findViewById(R.id.tv_name_lock);
            dialogViews.humidityValue =  (TextView)view.findViewById(R.id.tvHumidityLock);
            dialogViews.precipValue= (TextView)view. findViewById(R.id.tvPrecipitationLock);
            dialogViews.feelsLikeValue = (TextView)view. findViewById(R.id.tvWindChillLock);
            dialogViews.sunriseText =(TextView)view. findViewById(R.id.tvSunriseLock);
            dialogViews.dewPointValue = (TextView)view. findViewById(R.id.tvDewPointLock);
            dialogViews.cloudCoverValue = (TextView)view. findViewById(R.id.tvCloudCoverLock);
            dialogViews.pressureValue = (TextView) view.findViewById(R.id.tvPressureLock);
            dialogViews.sunsetText = (TextView) view.findViewById(R.id.tvSunsetLock);
            dialogViews.detailsWeatherIcon= (ImageView) view.findViewById(R.id.iv_weather_details_lock);
            dialogViews.shareIcon= (ImageView) view.findViewById(R.id.iv_share_details_lock);
            dialogViews.rateIcon = (ImageView)view.findViewById(R.id.iv_rate_details_lock);

            Currently currently = weather.getCurrently();
            ArrayList<DataDay>dataDay=weather.getDaily().getData();
            ArrayList<DataHour>dataHour=weather.getHourly().getData();


            DataDay dataDayWeather = weather.getDaily().getData().get(0);

            String timezone = weather.getTimezone();

            dialogViews.locationNameText.setText(locationName);
            dialogViews.locationNameText.setSelected(true);

            dialogViews.shareIcon.setOnClickListener(new UnitClickListener(this));

            dialogViews.rateIcon.setOnClickListener(new DetailClickListener(this));


            // Cloud cover and humidity arrive as fractions: 0.43 becomes Math.round(43.0) and
            // shows as 43 %.
            dialogViews.cloudCoverValue.setText((Math.round(currently.getCloudCover() * 100.0)) + " %");
            dialogViews.precipIcon.setImageResource(WeatherUtils.getMaxIconRes(currently.getIcon()));

            dialogViews.detailsWeatherIcon.setImageResource(WeatherUtils.getMaxIconRes(currently.getIcon()));




            dialogViews.humidityValue.setText(Math.round(currently.getHumidity() * 100.0) + " %");
            dialogViews.pressureValue.setText(Math.round(currently.getPressure()) + " mbar");
            dialogViews.detailsSummaryText.setText(WeatherUtils.translateSummary(currently.getSummary(),context));
            dialogViews.windDirectionText.setText(WeatherUtils.getWindDirection(currently.getWindBearing(),context));

            if(!timePreference) {

                dialogViews.sunriseText.setText(WeatherUtils.formatTime(weather.getDaily().getData().get(0).getSunriseTime(), timezone) + "");
                dialogViews.sunsetText.setText(WeatherUtils.formatTime(weather.getDaily().getData().get(0).getSunsetTime(), timezone) + "");


            }else
            {

                // In 12-hour mode the time and its am/pm marker are both worked out for the
                // forecast's timezone and joined with a space.
                String sunriseAmPm = WeatherUtils.getAmPmForZone(dataDay.get(0).getSunriseTime(),timezone);
                String sunsetAmPm = WeatherUtils.getAmPmForZone(dataDay.get(0).getSunsetTime(),timezone);


                dialogViews.sunriseText.setText(WeatherUtils.formatTime12h(weather.getDaily().getData().get(0).getSunriseTime(), timezone) +" "+sunriseAmPm);
                dialogViews.sunsetText.setText(WeatherUtils.formatTime12h(weather.getDaily().getData().get(0).getSunsetTime(), timezone) +" "+sunsetAmPm);

            }


            if(distancePreference) {

                // The pattern #.###### prints at most six decimals and drops trailing zeros, so
                // 12.70 shows as 12.7 and 1.0 as 1.
                DecimalFormat df = new DecimalFormat("#.######");



                // The raw precipitation and wind values are treated as inches and miles per hour;
                // only this metric branch converts them, while the else branch shows them
                // unchanged.
                dialogViews.precipValue.setText(df.format(WeatherUtils.inchesToMm(currently.getPrecipIntensity())) + " mm");

                dialogViews.windSpeedText.setText(Math.round(WeatherUtils.milesToKm(currently.getWindSpeed())) + " km/h");
            }else
            {

                dialogViews.precipValue.setText(currently.getPrecipIntensity() + " in");
                dialogViews.windSpeedText.setText(Math.round(currently.getWindSpeed()) + " mi/h");

            }


            // When this is true the raw readings are shown and labelled f; the else branch passes
            // each one through fahrenheitToCelsius and labels it c.
            if(temperaturePreference) {

                dialogViews.feelsLikeValue.setText(Math.round(currently.getApparentTemperature()) + "");
                dialogViews.dewPointValue.setText(Math.round(currently.getDewPoint()) + "");

                dialogViews.tempTypeText.setText("f");

                dialogViews.detailsTemperatureText.setText(Math.round(currently.getTemperature()) + "");
                dialogViews.minTempText.setText( Math.round(dataDayWeather.getTemperatureMin()) + "");
                dialogViews.maxTempText.setText(  Math.round(dataDayWeather.getTemperatureMax()) + "");



            }else
            {
                dialogViews.feelsLikeValue.setText(Math.round(WeatherUtils.fahrenheitToCelsius(currently.getApparentTemperature())) + "");
                dialogViews.dewPointValue.setText(Math.round(WeatherUtils.fahrenheitToCelsius(currently.getDewPoint())) + "");

                dialogViews.tempTypeText.setText("c");

                // Celsius values from 1 to 9 get a leading zero so the large number keeps two
                // digits: 41 F gives 5 C and shows as 05, while 0 and negative values are left as
                // they are.
                if(Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) < 10 &Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) > 0){

                    dialogViews.detailsTemperatureText.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));


                }else{

                    dialogViews.detailsTemperatureText.setText(Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) + "");

                }

                dialogViews.minTempText.setText( Math.round(WeatherUtils.fahrenheitToCelsius(dataDayWeather.getTemperatureMin())) + "");
                dialogViews.maxTempText.setText(  Math.round(WeatherUtils.fahrenheitToCelsius(dataDayWeather.getTemperatureMax())) + "");


            }

            // Both lists get this adapter as their last argument; it implements
            // OnItemTouchHandler, whose onItemTouch stops the pager from taking over a touch.
            HourAdapter hourAdapter=new HourAdapter(context,dataHour,timezone,temperaturePreference,timePreference,null,this);
            LinearLayoutManager layoutManager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);

            dialogViews.hourList.setLayoutManager(layoutManager);
            dialogViews.hourList.setItemAnimator(new DefaultItemAnimator());
            dialogViews.hourList.setAdapter(hourAdapter);
            hourAdapter.notifyDataSetChanged(); // Notify the adapter


            DayAdapter dayAdapter=new DayAdapter(context,dataDay,timezone,temperaturePreference,null,this);
            LinearLayoutManager dayLayoutManager=new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);

            dialogViews.dayList.setLayoutManager(dayLayoutManager);
            dialogViews.dayList.setItemAnimator(new DefaultItemAnimator());
            // Nested scrolling is turned off so the daily list does not start its own nested
            // scroll inside the page, and from API 23 it also gets a 600-pixel minimum height.
            dialogViews.dayList.setNestedScrollingEnabled(false);

            if (Build.VERSION.SDK_INT >= 23)
            {
                dialogViews.dayList.setMinimumHeight(600);
            }

            dialogViews.dayList.setAdapter(dayAdapter);
            dayAdapter.notifyDataSetChanged(); // Notify the adapter

        }
    }

    // Gives other classes of this package access to the private menu dialog
    static void openMenuDialog(LockScreenPagerAdapter adapter, DialogViews dialogViews, View view)
    {
        adapter.showMenuDialog(dialogViews, view);
    }



    /**
     * Shows the settings dialog with lock-screen and notification toggles. The Dialog is built
     * once and cached in dialogViews.dialog, so later calls on the same DialogViews only refresh
     * the toggles and their listeners and show it again.
     */
    private void showMenuDialog(final DialogViews dialogViews, View view){


        if(dialogViews.dialog == null){
            dialogViews.dialog = new Dialog(context);
            dialogViews.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View editView = inflater.inflate(R.layout.dialog_rename, null);
            // Android requires requestFeature before setContentView, so the no-title feature must
            // be requested before the content is set.
            dialogViews.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // The context is a Service with no activity window, so the dialog is given a system
            // alert window type so it can be shown.
            dialogViews.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT );
            dialogViews.dialog.setContentView(editView);
            dialogViews.dialog.setCancelable(true);

            WeatherUtils.setViewSize(context, editView, 90,WindowManager.LayoutParams.MATCH_PARENT);

        }


        final ToggleButton lockScreenToggleButton = (ToggleButton)dialogViews.dialog.findViewById(R.id.tg_lock_screen_menu);

        final ToggleButton notificationScreenToggleButton = (ToggleButton)dialogViews.dialog.findViewById(R.id.tg_notifi_screen_menu);


        final TextView doneText = (TextView)dialogViews.dialog.findViewById(R.id.tvDoneLock);


        // The two toggles read their state in different ways: the notification flag is parsed from
        // a stored string, while the lock-screen flag is read as a stored boolean.
        notificationScreenToggleButton.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", context)));
        lockScreenToggleButton.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context));

        // When notificationSettings reports notifications as disabled, the toggle still shows its
        // stored state but cannot be tapped.
        if(notificationSettings.areNotificationsEnabled()) {

            notificationScreenToggleButton.setClickable(true);
        }else
        {
            notificationScreenToggleButton.setClickable(false);
        }


        // Listeners are attached only after the states are restored, so on the first show the
        // setChecked calls do not trigger them.
        lockScreenToggleButton.setOnCheckedChangeListener(new LockScreenCheckListener(this));

        notificationScreenToggleButton.setOnCheckedChangeListener(new NotificationCheckListener(this));


        doneText.setOnClickListener(new DismissClickListener(this, dialogViews));



        dialogViews.dialog.show();




    }


    /**
     * Fills page 0. The ad, clock fields, unlock bar and buttons are wired even when weather is
     * null; only the weather values and the hourly list need it.
     */
    private void bindLockPanel(View view,DialogViews dialogViews)
    {



        boolean temperaturePreference = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE",context));
        boolean distancePreference = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE",context));
        boolean timePreference = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT",context));


        dialogViews.nativeAdPanel = (LinearLayout)view. findViewById(R.id.ll_native_lock_left);
        // Put in static WeatherConstants state next to the native ad stored there.
        WeatherConstants.primaryAdLayout = dialogViews.nativeAdPanel;


        AdHelper.addAdView(dialogViews.nativeAdPanel, WeatherConstants.leftNativeAdView);

        dialogViews.summaryText = (TextView) view.findViewById(R.id.tv_summary_lock);
        dialogViews.temperatureUnitText = (TextView)view. findViewById(R.id.tv_type_temperate_lock);

        dialogViews.hourText =(TextView) view. findViewById(R.id.tv_time_hour_lock);
        dialogViews.timeTypeText=(TextView) view. findViewById(R.id.tv_type_time_lock_home);

        dialogViews.dayText =(TextView) view. findViewById(R.id.tv_time_day_lock);


        dialogViews.temperatureValue = (TextView)view. findViewById(R.id.tv_temperature_lock);
        dialogViews.minTempValue = (TextView)view. findViewById(R.id.tv_temperature_max_lock);
        dialogViews.maxTempValue = (TextView)view. findViewById(R.id.tv_temperature_min_lock);

        dialogViews.windSpeedValue = (TextView)view. findViewById(R.id.tv_wind_speed);


        dialogViews.weatherIconImage = (ImageView)view. findViewById(R.id.iv_thumbnail_weather);
        dialogViews.panelHourList = (RecyclerView)view. findViewById(R.id.rv_hour_weather);

        dialogViews.settingIcon = (ImageView)view. findViewById(R.id.iv_setting_lock);
        dialogViews.refreshIcon = (ImageView)view. findViewById(R.id.iv_camera_lock);
        dialogViews.addressText = (TextView) view.findViewById(R.id.tv_address_lock);
        dialogViews.unlockBar =(UnlockBar) view. findViewById(R.id.iv_unlock);

        // Kept in fields so updateClock can redraw the time later without this page's DialogViews.
        timeHourText = dialogViews.hourText;
        timeTypeText = dialogViews.timeTypeText;


        dialogViews.unlockBar.reset();

        dialogViews.unlockBar.setOnUnlockListener(new UnlockCallback(this));

        dialogViews.unlockBar.setOnTouchListener(new ForecastTouchListener(this));

        dialogViews.settingIcon.setOnClickListener(new ItemClickListener(this, dialogViews));

        dialogViews.refreshIcon.setOnClickListener(new RefreshClickListener(this));

        if(weather!=null)
        {
            final Currently currentWeather = weather.getCurrently();
            final  DataDay dataDay=weather.getDaily().getData().get(0);
            final String timezone = weather.getTimezone();

            dialogViews.unlockBar.setContentDescription("Gif");

            dialogViews.addressText.setText(locationName);

            // Shows today's date in the default locale as the short day name, a dot, then
            // month/day/year.
            dialogViews.dayText.setText(new SimpleDateFormat("EEE.MM/dd/yyyy").format(Calendar.getInstance().getTime()));

            dialogViews.summaryText.setText(WeatherUtils.translateSummary(currentWeather.getSummary(), context));

            dialogViews.weatherIconImage.setImageResource(WeatherUtils.getMaxIconRes(currentWeather.getIcon()));


            // Draws the clock now that the clock fields are set, instead of leaving them empty.
            updateClock();


            if(distancePreference)
            {

                dialogViews.windSpeedValue.setText(Math.round(WeatherUtils.milesToKm(currentWeather.getWindSpeed())) + " km/h");
            }else
            {

                dialogViews.windSpeedValue.setText(Math.round(currentWeather.getWindSpeed()) + " mi/h");
            }


            // The same unit rules as the details page apply here: true shows the raw readings with
            // f, and otherwise each reading is converted to Celsius, with a leading zero for 1 to
            // 9 degrees.
            if(temperaturePreference) {
                dialogViews.temperatureValue.setText("" + (Math.round(currentWeather.getTemperature())));
                // The view tv_temperature_min_lock shows the daily maximum and
                // tv_temperature_max_lock the minimum, each after its label string.
                dialogViews.maxTempValue.setText(context.getString(R.string.max_temperature) + Math.round(dataDay.getTemperatureMax()));
                dialogViews.minTempValue.setText(context.getString(R.string.min_temperature) + Math.round(dataDay.getTemperatureMin()));

                dialogViews.temperatureUnitText.setText("f");

            }else
            {

                dialogViews.temperatureUnitText.setText("c");


                if(Math.round(WeatherUtils.fahrenheitToCelsius(currentWeather.getTemperature())) < 10 &Math.round(WeatherUtils.fahrenheitToCelsius(currentWeather.getTemperature())) > 0){

                    dialogViews.temperatureValue.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(currentWeather.getTemperature())));


                }else{

                    dialogViews.temperatureValue.setText(""+Math.round(WeatherUtils.fahrenheitToCelsius(currentWeather.getTemperature())));

                }

                dialogViews.maxTempValue.setText(context.getString(R.string.max_temperature)+ Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getTemperatureMax())));
                dialogViews.minTempValue.setText(context.getString(R.string.min_temperature)+  Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getTemperatureMin())));




            }

            // The hourly strip gets the same preferences as the text above, plus this adapter as
            // its touch handler.
            ArrayList<DataHour>hourlyData=weather.getHourly().getData();

            HourAdapter hourAdapter=new HourAdapter(context,hourlyData,timezone,temperaturePreference,timePreference,null,this);
            LinearLayoutManager layoutManager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);

            dialogViews.panelHourList.setLayoutManager(layoutManager);
            dialogViews.panelHourList.setItemAnimator(new DefaultItemAnimator());
            dialogViews.panelHourList.setAdapter(hourAdapter);
            hourAdapter.notifyDataSetChanged(); // Notify the adapter


        }
    }



    /**
     * The banner is kept only in shared static state, where bindDetailsPage later picks it up for
     * its banner panel.
     */
    private void loadBannerAd() {
        WeatherConstants.bannerAdView = AdHelper.createBannerAd(context,new BannerAdListener(this));

    }

    /**
     * The native ad is stored in WeatherConstants.leftNativeAdView, which bindLockPanel reads when
     * page 0 is built.
     */
    private void loadLeftAd() {
        WeatherConstants.leftNativeAdView = AdHelper.createNativeAd(context,new PrimaryAdListener(this));
    }


    final void startLockService()
    {
        context.startService(new Intent(context, ServiceLockScreen.class));

    }

    final void stopLockService()
    {
        context.stopService(new Intent(context, ServiceLockScreen.class));
    }



    /**
     * Sends an implicit broadcast with the app's unlock action, so any receiver registered for
     * that action gets it.
     */
    final void sendUnlockBroadcast()
    {
        context.sendBroadcast(new Intent("com.lantarex.weather.unlock"));
    }



    /**
     * Required by the unit and time-format listener interfaces; the lock pages are not redrawn
     * for them.
     */
    @Override
    public void onDistanceUnitChanged() {

    }

    @Override
    public void onTemperatureUnitChanged() {

    }

    @Override
    public void onTimeFormatChanged() {

    }

    /**
     * Asks the ViewPager not to intercept the rest of the current gesture, so a drag that starts
     * on an item is not turned into a page swipe.
     */
    @Override
    public void onItemTouch(View view, int position) {
        pager.requestDisallowInterceptTouchEvent(true);

    }

    /**
     * Sets three daily alarms at 06:00, 12:00 and 18:00; cancelAlarms relies on the same request
     * codes, 111 to 113.
     */
    final void scheduleAlarms()
    {

        scheduleAlarm(111, 6, 0, 0);
        scheduleAlarm(112, 12, 0, 0);
        scheduleAlarm(113, 18, 0, 0);
    }

    /**
     * Rebuilds PendingIntents with the same request codes and the same AlarmService intent, so
     * AlarmManager matches and cancels the alarms set by scheduleAlarms.
     */
    final void cancelAlarms()
    {
        Intent i = new Intent(context, AlarmService .class);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(PendingIntent.getService(context, 111, i, PendingIntent.FLAG_CANCEL_CURRENT));
        am.cancel(PendingIntent.getService(context, 112, i, PendingIntent.FLAG_CANCEL_CURRENT));
        am.cancel(PendingIntent.getService(context, 113, i, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * With the 12-hour preference off, it shows HH:mm and clears the marker text; with it on, it
     * shows hh:mm and puts the result of pattern a in the marker view. Any exception is logged and
     * not thrown.
     */
    final void updateClock() {
        try {
            if(timeHourText!=null&&timeTypeText!=null)
            {


                if(!Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT",context))) {
                    timeHourText.setText(UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm"));

                    timeTypeText.setText("");
                }

                else {
                    String hoursDate = UtilsLib.getDateTime(System.currentTimeMillis(), "hh:mm");
                    String timeType = UtilsLib.getDateTime(System.currentTimeMillis(), "a");
                    timeHourText.setText(hoursDate);

                    timeTypeText.setText(timeType);
                }


            }
        }catch (Exception e)
        {
            DebugLog.loge(e);
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, so a repeated call is caught
     * and only logged.
     */
    public void unregisterTimeReceiver() {
        try {
            context.unregisterReceiver(timeTickReceiver);
        }catch (Exception e)
        {
            DebugLog.loge(e);
        }
    }

    /**
     * Removing either page unregisters the adapter from all three registries, which were
     * registered once in the constructor.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        /**
         * Un-register listeners
         */

        WeatherConstants.temperatureUnitRegistry.unregister(this);
        WeatherConstants.distanceUnitRegistry.unregister(this);
        WeatherConstants.timeFormatRegistry.unregister(this);

    }

    @Override
    public int getCount() {
        // Page 0 is the summary panel and page 1 is the details page.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    /**
     * Each call inflates a fresh layout with its own DialogViews, so the pages share only the
     * static ad state and, from page 0, the clock fields.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = new View(context);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (position){
            case 0:
                view = inflater.inflate(R.layout.fragment_lock_screen_banner, null);

                assert view != null;
                // The page is inserted at the child index equal to its position before it is
                // bound.
                container.addView(view, 0);

                bindLockPanel(view,new DialogViews(this));
                break;
            case 1:
                view = inflater.inflate(R.layout.fragment_lock_screen_home, null);

                assert view != null;
                container.addView(view, 1);

                bindDetailsPage(view, new DialogViews(this));
                break;

        }

        return view;
    }
}
