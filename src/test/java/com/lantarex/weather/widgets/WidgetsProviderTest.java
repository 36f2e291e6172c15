package com.lantarex.weather.widgets;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import com.lantarex.weather.MainActivity;
import com.lantarex.weather.R;
import com.lantarex.weather.TestSupport;
import com.lantarex.weather.activities.SettingActivity;
import com.lantarex.weather.models.Location.Address;
import com.lantarex.weather.models.Weather.Currently;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.WeatherConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.WeatherServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget as the launcher drives it: the provider's views and the factory's pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHostShadow.class)
public class WidgetsProviderTest {

    private static final String HANOI = "Hanoi, Vietnam";
    private static final String LONDON = "London, United Kingdom";

    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServiceStandIn service;
    private WidgetHostShadow host;
    private int widgetId;
    private RemoteViewsFactory factory;

    @Before
    public void startService() throws Exception {
        service = TestSupport.startService();
        host = Shadow.extract(AppWidgetManager.getInstance(app));
        WeatherConstants.weatherEntity = null;
        WeatherConstants.selectedLocation = 0;
    }

    @After
    public void stopService() {
        if (factory != null) {
            factory.onDestroy();
        }
        service.stop();
    }

    @Test
    public void updateShowsTheFlipperAndTheFirstLocationsWeather() {
        Date before = new Date();
        View widget = addWidget(TestSupport.HANOI, TestSupport.LONDON);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.rl_widgets).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.rl_no_location_widget).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.iv_left).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.iv_right).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.iv_refresh).getVisibility());
        assertEquals(R.drawable.ic_refresh, imageOf(widget, R.id.iv_refresh));
        waitForWeatherOf(HANOI);
        assertEquals(1, service.requestCount());

        View page = page();
        Currently now = WeatherConstants.weatherEntity.getCurrently();
        assertNow("H:mm", before, textOf(page, R.id.tv_date_time));
        assertNow("EEE, d MMMM", before, textOf(page, R.id.tv_day_widgets));
        assertEquals(HANOI, textOf(page, R.id.tv_address_widgets_2));
        assertEquals(WeatherUtils.translateSummary(now.getSummary(), app), textOf(page, R.id.tv_summary_widget));
        assertEquals(Math.round((now.getTemperature() - 32) / 1.8) + "", textOf(page, R.id.tv_temperature));
        assertEquals("O C", textOf(page, R.id.tv_type_temperature_widget));
        assertEquals(WeatherUtils.getWidgetBgRes(now.getIcon()), imageOf(page, R.id.iv_background_widgets));
        assertEquals(WeatherUtils.getMinIconRes(now.getIcon()), imageOf(page, R.id.iv_weather_status_widgets));
    }

    @Test
    public void withNoSavedLocationShowsTodaysDateAndTime() {
        Date before = new Date();
        View widget = addWidget();
        assertEquals(View.VISIBLE, widget.findViewById(R.id.rl_no_location_widget).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.rl_widgets).getVisibility());
        assertNow("dd-MM-yyyy", before, textOf(widget, R.id.tv_day_widgets_no_location));
        assertNow("H:mm", before, textOf(widget, R.id.tv_date_time_widgets_no_location));

        // Locations saved later reach the flipper once the host reloads its collection.
        assertEquals(0, factory().getCount());
        TestSupport.saveLocations(TestSupport.HANOI, TestSupport.LONDON);
        app.sendBroadcast(new Intent(app, WidgetsProvider.class).setAction("tonsoft_n.com.widgetsexample.intent.action.ACTION_UPDATE"));
        waitForWeatherOf(HANOI);
        assertTrue(host.dataChanged.contains(widgetId));
        factory().onDataSetChanged();
        assertEquals(2, factory().getCount());
        host.reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
        assertTrue(host.getViewFor(widgetId).findViewById(R.id.iv_right).hasOnClickListeners());
    }

    @Test
    public void arrowsCycleThroughTheLocationsAndFetchEach() {
        View widget = addWidget(TestSupport.HANOI, TestSupport.LONDON);
        waitForWeatherOf(HANOI);
        widget.findViewById(R.id.iv_right).performClick();
        waitForWeatherOf(LONDON);
        assertEquals(1, WeatherConstants.selectedLocation);
        // The launcher builds the widget again from its last full update, as after a rotation.
        host.reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
        widget = host.getViewFor(widgetId);
        widget.findViewById(R.id.iv_right).performClick();
        waitForWeatherOf(HANOI);
        assertEquals(0, WeatherConstants.selectedLocation);
        widget.findViewById(R.id.iv_left).performClick();
        waitForWeatherOf(LONDON);
        assertEquals(1, WeatherConstants.selectedLocation);
        assertEquals(4, service.requestCount());
        assertEquals(LONDON, textOf(page(), R.id.tv_address_widgets_2));

        // With London deleted, a refresh starts over at the first location.
        TestSupport.saveLocations(TestSupport.HANOI);
        widget.findViewById(R.id.iv_refresh).performClick();
        waitForWeatherOf(HANOI);
        assertEquals(0, WeatherConstants.selectedLocation);
    }

    @Test
    public void refreshAnimatesTheIconFetchesAndPutsThePlainIconBack() {
        View widget = addWidget(TestSupport.HANOI);
        waitForWeatherOf(HANOI);
        assertEquals(View.GONE, widget.findViewById(R.id.iv_left).getVisibility());
        widget.findViewById(R.id.iv_refresh).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(R.drawable.ic_animation_refresh, imageOf(widget, R.id.iv_refresh));
        for (int i = 0; i < 500 && imageOf(widget, R.id.iv_refresh) != R.drawable.ic_refresh; i++) {
            TestSupport.idle();
        }
        assertEquals(R.drawable.ic_refresh, imageOf(widget, R.id.iv_refresh));
        assertEquals(2, service.requestCount());
    }

    @Test
    public void offlineToastsAndShowsDashes() {
        View widget = addWidget(TestSupport.HANOI, TestSupport.LONDON);
        waitForWeatherOf(HANOI);
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        String hanoiTemperature = textOf(page(), R.id.tv_temperature);
        widget.findViewById(R.id.iv_refresh).performClick();
        TestSupport.idle();
        assertEquals(app.getString(R.string.network), ShadowToast.getTextOfLatestToast());
        assertEquals(hanoiTemperature, textOf(page(), R.id.tv_temperature));
        widget.findViewById(R.id.iv_right).performClick();
        TestSupport.idle();
        assertEquals(1, service.requestCount());
        View page = page();
        assertEquals(LONDON, textOf(page, R.id.tv_address_widgets_2));
        assertEquals("--", textOf(page, R.id.tv_summary_widget));
        assertEquals("--", textOf(page, R.id.tv_temperature));
        host.reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
        assertTrue(host.getViewFor(widgetId).findViewById(R.id.iv_right).hasOnClickListeners());
    }

    @Test
    public void tapOnThePageOpensSettingActivityWithTheAddress() {
        View widget = addWidget(TestSupport.HANOI, TestSupport.LONDON);
        waitForWeatherOf(HANOI);
        AdapterViewFlipper flipper = (AdapterViewFlipper) widget.findViewById(R.id.adapter_view_flipper);
        flipper.setAdapter(new HostAdapter(factory()));
        flipper.getCurrentView().findViewById(R.id.ll_widgets).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(HANOI, started.getStringExtra("KEY_LOCATION_WIDGET"));
    }

    @Test
    public void drawerSwitchesReachThePage() {
        addWidget(TestSupport.HANOI);
        waitForWeatherOf(HANOI);
        page();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        host.dataChanged.clear();
        main.get().findViewById(R.id.tgTemperature).performClick();
        assertTrue(host.dataChanged.contains(widgetId));
        View page = page();
        assertEquals(Math.round(WeatherConstants.weatherEntity.getCurrently().getTemperature()) + "",
                textOf(page, R.id.tv_temperature));
        assertEquals("O F", textOf(page, R.id.tv_type_temperature_widget));
        main.get().findViewById(R.id.tg_time_format_menu).performClick();
        assertEquals(WeatherUtils.getAmPm(System.currentTimeMillis()), textOf(page(), R.id.tv_type_time_widget));
        main.destroy();
    }

    /** Saves the places and puts a widget on the home screen, as the launcher does. */
    private View addWidget(Address... places) {
        TestSupport.saveLocations(places);
        widgetId = host.createWidget(WidgetsProvider.class, R.layout.widget_viewpager);
        return host.getViewFor(widgetId);
    }

    private void waitForWeatherOf(String address) {
        for (int i = 0; i < 500 && (WeatherConstants.weatherEntity == null
                || !address.equals(WeatherConstants.weatherEntity.getAddressFormatted())); i++) {
            TestSupport.idle();
        }
        assertEquals(address, WeatherConstants.weatherEntity.getAddressFormatted());
    }

    /** The factory the launcher gets from WidgetService for the widget. */
    private RemoteViewsFactory factory() {
        if (factory == null) {
            WidgetService widgetService = Robolectric.buildService(WidgetService.class).create().get();
            factory = widgetService.onGetViewFactory(new Intent(app, WidgetService.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
            factory.onCreate();
        }
        return factory;
    }

    /** The flipper's first page, drawn as the launcher draws it. */
    private View page() {
        return new HostAdapter(factory()).getView(0, null, new FrameLayout(app));
    }

    private static String textOf(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int imageOf(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The text is the time or date in that pattern, at the start or at the end of the check. */
    private static void assertNow(String pattern, Date before, String shown) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        assertTrue(shown, shown.equals(format.format(before)) || shown.equals(format.format(new Date())));
    }
}
