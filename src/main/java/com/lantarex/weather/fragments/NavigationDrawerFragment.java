/*
 * Drawer-menu fragment: it builds the menu, restores the settings toggles from stored preferences,
 * and starts or stops the alarms, notification service and lock-screen service behind them.
 * onAttach requires the host to be a PositionChangedListener. onCreate reads saved state and
 * registers an unlock receiver. onCreateView inflates the layout, runs initViews and registers
 * this fragment as the host's weather listener. The host then calls setUp to hand over the
 * DrawerLayout. Menu clicks go through onClick to selectPosition, which reports the position to
 * the host. The toggles' listener objects each receive this fragment, and the package-visible
 * final methods give code in the package a way to drive alarms, notifications, the lock screen and
 * widgets.
 */
package com.lantarex.weather.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lantarex.weather.MainActivity;
import com.lantarex.weather.R;
import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.models.Settings;
import com.lantarex.weather.service.AlarmService;
import com.lantarex.weather.service.NotificationService;
import com.lantarex.weather.service.ServiceLockScreen;
import com.lantarex.weather.util.LockScreenHelper;
import com.lantarex.weather.util.NotificationSettings;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.WeatherListener;
import com.lantarex.weather.widgets.WidgetsProvider;

import java.util.Calendar;

public class NavigationDrawerFragment extends WeatherBaseFragment implements View.OnClickListener, WeatherListener {

    /**
     * Static, like drawerLayout and drawerView, so the value from the most recent setUp is shared
     * by every instance of this class and stays after that fragment is gone.
     */
    static ActionBarDrawerToggle drawerToggle;
    public static DrawerLayout drawerLayout;
    public static View drawerView;
    /**
     * Set once in onCreate from the default preferences; false until navigation_drawer_learned has
     * been stored.
     */
    boolean learnedDrawer;
    private MainActivity hostActivity;
    /**
     * Holds the host activity from onAttach until onDetach clears it; selectPosition checks for
     * null, so while detached a position is recorded but not reported.
     */
    private PositionChangedListener callbacks;
    private View rootView;
    WeatherListener weatherListener;
    /**
     * Registered in onCreate and unregistered in onDestroy, both on hostActivity, so the two
     * calls pair on the same activity.
     */
    private BroadcastReceiver unlockReceiver = new LockScreenStateReceiver(NavigationDrawerFragment.this);
    /**
     * Starts at 1, the position the Home entry selects. After a recreate, onCreate replaces it
     * with the value that onSaveInstanceState wrote.
     */
    private int selectedPosition = 1;
    ToggleButton lockScreenToggle;
    ToggleButton alarmToggle;
    ToggleButton notificationSecondToggle;
    /**
     * Created in onCreate, which runs before onCreateView calls initViews, where it is first read.
     */
    NotificationSettings notificationSettings;
    private String statusMessage;

    /**
     * Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons always
     * decides. Built on the activity: getContext gives the application context, which has no
     * window for a dialog.
     */
    final void confirmLockScreenOff() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this.getActivity());
        alert.setMessage(R.string.txt_off_lock_screen);
        alert.setPositiveButton(this.getString(R.string.txt_turn_off), new LockScreenDisableListener(NavigationDrawerFragment.this));
        alert.setNegativeButton(this.getString(R.string.txt_keep), new LockScreenCancelListener(NavigationDrawerFragment.this));
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * FLAG_CANCEL_CURRENT replaces any pending intent with the same requestCode, so scheduling
     * again does not add a second alarm. Only hour, minute and second are set and the milliseconds
     * keep their current value. A time already past today starts tomorrow: at 14:30, hour 12 gives
     * tomorrow 12:00.
     */
    private void scheduleDailyAlarm(int requestCode, int hour, int minute, int second) {
        Intent myIntent = new Intent(this.getActivity(), AlarmService.class);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(this.getActivity(), requestCode, myIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        if (calendar.getTimeInMillis() < System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                pendingIntent);
    }

    // Daily alarms at 6:00, 12:00 and 18:00
    final void scheduleAlarms() {
        // cancelAlarms rebuilds these same request codes (111, 112, 113); if one changes here but
        // not there, that alarm can no longer be cancelled.
        scheduleDailyAlarm(111, 6, 0, 0);
        scheduleDailyAlarm(112, 12, 0, 0);
        scheduleDailyAlarm(113, 18, 0, 0);
    }

    /**
     * AlarmManager.cancel matches pending intents by request code and an equal intent, so
     * rebuilding the three service intents with 111 to 113 finds the alarms that
     * scheduleDailyAlarm set. Codes never scheduled are simply not found.
     */
    final void cancelAlarms() {
        Intent myIntent = new Intent(this.getActivity(), AlarmService.class);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getService(this.getActivity(), 111, myIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        alarmManager.cancel(PendingIntent.getService(this.getActivity(), 112, myIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        alarmManager.cancel(PendingIntent.getService(this.getActivity(), 113, myIntent, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * drawerLayout stays null until setUp runs, so a click before then does nothing here instead
     * of failing.
     */
    private void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    /**
     * Looks up every placed widget of WidgetsProvider and tells its flipper view that the data
     * changed, so each widget reloads its items; with no widgets placed, the id array is empty and
     * nothing reloads.
     */
    final void refreshWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(getContext(), WidgetsProvider.class));
        appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.adapter_view_flipper);
    }

    /**
     * Tries the market: scheme first. If no installed app handles it, startActivity throws
     * ActivityNotFoundException and the same listing opens as an https page instead.
     */
    private void openFlashlightStore() {
        try {
            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.acmeapps.flashlight"));
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anf) {
            Intent browserIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=com.acmeapps.flashlight"));
            startActivity(browserIntent);
        }
    }

    /**
     * Uses the same market-then-web fallback as openFlashlightStore, for a different listing.
     */
    private void openLiveWeatherStore() {
        try {
            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.acmeapps.weather.live"));
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anf) {
            Intent browserIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=com.acmeapps.weather.live"));
            startActivity(browserIntent);
        }
    }

    /**
     * Uses the same market-then-web fallback, pointing at this app's own listing.
     */
    private void openAppStore() {
        try {
            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.acmeapps.weather"));
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anf) {
            Intent browserIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=com.acmeapps.weather"));
            startActivity(browserIntent);
        }
    }

    /**
     * Uses the same market-then-web fallback, opening a developer page rather than a single app.
     */
    private void openDeveloperPage() {
        try {
            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://developer?id=acmeapps+studio"));
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anf) {
            Intent browserIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/developer?id=acmeapps+studio"));
            startActivity(browserIntent);
        }
    }

    /**
     * Starts ServiceLockScreen on every call. The helper is started only when isRunning reports
     * false, so repeated calls do not start it twice.
     */
    final void showLockScreen() {
        Toast toast = Toast.makeText(this.getContext(), R.string.msg_lock_screen_on, Toast.LENGTH_LONG);
        toast.show();
        Intent lockIntent = new Intent(this.getActivity(), ServiceLockScreen.class);
        getActivity().startService(lockIntent);
        if (!LockScreenHelper.getInstance().isRunning(getContext())) {
            LockScreenHelper.getInstance().start(this.getContext());
        }
    }

    /**
     * Request code 0 must match stopNotifications. The first trigger time is now, so the alarm
     * fires at once and then about every half hour. The direct startService also runs the service
     * right away.
     */
    final void startNotifications() {
        Intent myIntent = new Intent(this.getActivity(), NotificationService.class);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(this.getActivity(), 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(),
                AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
        getActivity().startService(new Intent(getActivity(), NotificationService.class));
    }

    /**
     * Uses the same service intent and request code 0 as startNotifications, so cancel finds that
     * repeating alarm.
     */
    final void stopNotifications() {
        Intent myIntent = new Intent(this.getActivity(), NotificationService.class);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getService(this.getActivity(), 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        // Cancelling the alarm does not remove a notification already shown, so the service's
        // notification is cleared here.
        NotificationManagerCompat.from(getContext()).cancel(NotificationService.NOTIFICATION_ID);
    }

    /**
     * The host calls this after its layout exists; fragmentId is looked up in the activity's views
     * to find the drawer panel that closeDrawer and selectPosition close.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new NavigationDrawerToggle(this, getActivity(), this.drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // post defers DrawerSyncRunnable until the drawer's queued work has run, after the current
        // layout pass, instead of running it during setUp.
        this.drawerLayout.post(new DrawerSyncRunnable(NavigationDrawerFragment.this));
    }

    /**
     * Records the position before reporting it, so onSaveInstanceState keeps it even when no
     * callback is attached. The drawer closes only when asked and only after setUp has run.
     */
    public void selectPosition(int position, boolean closeDrawer) {
        selectedPosition = position;
        if (this.drawerLayout != null && closeDrawer) {
            this.drawerLayout.closeDrawer(drawerView);
        }
        if (callbacks != null) {
            callbacks.onPositionChanged(position);
        }
    }

    public void setWeatherListener(WeatherListener weatherListener) {
        this.weatherListener = weatherListener;
    }

    /**
     * setChecked fires the lock-screen change listener only when the checked state actually
     * changes. lockScreenToggle exists only after initViews has run.
     */
    @Override
    public void onStatusUpdated(boolean isOn, String statusMessage) {
        lockScreenToggle.setChecked(isOn);
        this.statusMessage = statusMessage;
    }

    /**
     * Needs rootView from onCreateView and notificationSettings from onCreate, so it must run
     * after both.
     */
    public void initViews() {
        PackageInfo pInfo;
        TextView tvVersion = (TextView) rootView.findViewById(R.id.tv_version);
        // If the version lookup throws, the label keeps its layout text and the rest of the setup
        // still runs.
        try {
            pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String version = pInfo.versionName;
            tvVersion.setText(getResources().getString(R.string.app_version) + " " + version);
        } catch (Exception e) {
        }
        LinearLayout llNavigation = (LinearLayout) rootView.findViewById(R.id.llNavigation);
        LinearLayout llHome = (LinearLayout) rootView.findViewById(R.id.llHome);
        LinearLayout llShare = (LinearLayout) rootView.findViewById(R.id.llShare);
        LinearLayout llRate = (LinearLayout) rootView.findViewById(R.id.llRate);
        LinearLayout llMoreApp = (LinearLayout) rootView.findViewById(R.id.llMoreApp);
        // Rate and More apps are hidden here but still get click listeners below, so making them
        // visible again is enough to re-enable them.
        llRate.setVisibility(View.GONE);
        llMoreApp.setVisibility(View.GONE);
        LinearLayout llSetting = (LinearLayout) rootView.findViewById(R.id.llLocation);
        LinearLayout llFlashlight = (LinearLayout) rootView.findViewById(R.id.llRemoveAds);
        LinearLayout llWeatherLive = (LinearLayout) rootView.findViewById(R.id.llWeatherLive);
        llWeatherLive.setVisibility(View.GONE);
        ToggleButton temperatureToggle = (ToggleButton) rootView.findViewById(R.id.tgTemperature);
        ToggleButton distanceToggle = (ToggleButton) rootView.findViewById(R.id.tgDistance);
        ToggleButton timeFormatToggle = (ToggleButton) rootView.findViewById(R.id.tg_time_format_menu);
        lockScreenToggle = (ToggleButton) rootView.findViewById(R.id.tg_lock_screen);
        alarmToggle = (ToggleButton) rootView.findViewById(R.id.tg_alarm);
        notificationSecondToggle = (ToggleButton) rootView.findViewById(R.id.tg_notifi_second);
        llSetting.setOnClickListener(this);
        llNavigation.setOnClickListener(this);
        llHome.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llRate.setOnClickListener(this);
        llMoreApp.setOnClickListener(this);
        llFlashlight.setOnClickListener(this);
        llWeatherLive.setOnClickListener(this);
        // Stored as JSON under KEY_SETTINGS in default preferences. It is null when the key is
        // absent, and it is read only in the branch where remember is false.
        Settings settings = (Settings) PreferenceHelper.getObjectSPR("KEY_SETTINGS", new SettingsTypeToken(this).getType(),
                getContext());
        // getStringKey returns "fail" for a missing key, and parseBoolean gives true only for
        // "true" in any letter case, so an unset KEY_REMEMBER means the settings object is used.
        boolean remember = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_REMEMBER", getActivity()));
        // This check runs before the remember branch, which sets the second toggle again; the only
        // lasting effect is whether the alarm toggle can be clicked.
        if(notificationSettings.areNotificationsEnabled()) {
            alarmToggle.setClickable(true);
            notificationSecondToggle.setChecked(true);
        }else{
            alarmToggle.setClickable(false);
            notificationSecondToggle.setChecked(false);
        }

        if (remember) {
            timeFormatToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", getActivity())));
            temperatureToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", getActivity())));
            distanceToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DISTANCE", getActivity())));
            // KEY_NOTIFICATION and KEY_LOCK_SCREEN are read as booleans from their own per-key
            // files, while the other keys are strings in the default preferences.
            alarmToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION", getActivity()));
            notificationSecondToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION_SECOND", getActivity())));
            lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getActivity()));
        } else {
            timeFormatToggle.setChecked(settings.isTimeFormat);
            temperatureToggle.setChecked(settings.isTemperature);
            distanceToggle.setChecked(settings.isDistance);
            alarmToggle.setChecked(settings.isNotifi);
            notificationSecondToggle.setChecked(settings.isNotifiSecond);
            lockScreenToggle.setChecked(settings.isLockScreen);
        }
        // Listeners are attached only after the states are restored above, so those setChecked
        // calls do not fire them. Each unit listener receives the remember flag read above.
        temperatureToggle.setOnCheckedChangeListener(new TemperatureSwitchListener(NavigationDrawerFragment.this, remember));
        distanceToggle.setOnCheckedChangeListener(new DistanceSwitchListener(NavigationDrawerFragment.this, remember));
        timeFormatToggle.setOnCheckedChangeListener(new TimeFormatSwitchListener(NavigationDrawerFragment.this, remember));
        // The lock-screen toggle gets a touch listener as well as a change listener, so a touch
        // reaches DrawerTouchListener before any change in the checked state.
        lockScreenToggle.setOnTouchListener(new DrawerTouchListener(NavigationDrawerFragment.this));
        lockScreenToggle.setOnCheckedChangeListener(new LockScreenSwitchListener(NavigationDrawerFragment.this));
        alarmToggle.setOnCheckedChangeListener(new NotificationSwitchListener(NavigationDrawerFragment.this));
        notificationSecondToggle.setOnCheckedChangeListener(new SecondNotificationSwitchListener(NavigationDrawerFragment.this));
    }

    /**
     * A host that does not implement PositionChangedListener fails here with ClassCastException,
     * before onCreate runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (PositionChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    /**
     * Every entry closes the drawer before it acts, so the drawer is shut when a store page, the
     * share sheet or a new position appears.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llHome:
                selectPosition(1, true);
                closeDrawer();
                break;
            case R.id.llShare:
                closeDrawer();
                WeatherUtils.shareApp(getActivity());
                break;
            case R.id.llRate:
                closeDrawer();
                openAppStore();
                break;
            case R.id.llMoreApp:
                closeDrawer();
                openDeveloperPage();
                break;
            case R.id.llLocation:
                closeDrawer();
                // Locks the drawer closed so swipes can no longer open it; this class never sets
                // the lock mode back.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                selectPosition(0, true);
                break;
            case R.id.llRemoveAds:
                closeDrawer();
                openFlashlightStore();
                break;
            case R.id.llWeatherLive:
                closeDrawer();
                openLiveWeatherStore();
                break;
            default:
                break;
        }
    }

    /**
     * The host must be a MainActivity, or the cast below throws ClassCastException. On a recreate,
     * selectedPosition comes from the bundle, and a bundle without the key gives 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationSettings = new NotificationSettings(getContext());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        learnedDrawer = sp.getBoolean("navigation_drawer_learned", false);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
        }
        hostActivity = (MainActivity) getActivity();
        // Listens for the "com.lantarex.weather.unlock" broadcast for as long as the fragment
        // exists.
        hostActivity.registerReceiver(unlockReceiver, new IntentFilter("com.lantarex.weather.unlock"));
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        setHasOptionsMenu(true);
        initViews();
        // This registration runs only after initViews has created lockScreenToggle, which
        // onStatusUpdated uses.
        hostActivity.setWeatherListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters on the same activity used in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        hostActivity.unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that selectPosition after detach stops reporting to an activity that is gone.
        callbacks = null;
    }

    /**
     * drawerToggle is set in setUp, so this handler relies on setUp having run. The toggle handles
     * the home button first; anything else goes on to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (drawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached by now, so each setChecked that changes a value fires its
        // listener.
        lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getActivity()));
        alarmToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_NOTIFICATION", getActivity())));
        notificationSecondToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", getActivity()));
        lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", getActivity()));
    }

    /**
     * Writes the key that onCreate reads back after a recreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

}
