/*
 * Tests the drawer's unit and time-format switches. Each test starts MainActivity, waits until the
 * weather fills tvTemperature, flips one switch, and then checks the home page, the first row of
 * the hourly or daily list and, where started, the widget's views. Every started activity is kept
 * in controllers so stop() can tear it down. The widget factory and the static
 * WeatherConstants.weatherEntity are also cleared, because static state carries over between
 * tests.
 */
package com.lantarex.weather;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lantarex.weather.database.DataCache;
import com.lantarex.weather.models.WeatherUpdate;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.WeatherConstants;
import com.lantarex.weather.widgets.WidgetService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.WeatherServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The drawer's unit and time-format switches re-render the home page, an open list and the widget. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSwitchesTest {

    private WeatherServiceStandIn service;
    /**
     * Every activity start() made, destroyed in stop().
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();
    /**
     * Null unless startWidget ran in this test.
     */
    private RemoteViewsService.RemoteViewsFactory widget;

    @Before
    public void startService() throws Exception {
        service = TestSupport.startService();
        TestSupport.saveLocations(TestSupport.HANOI);
    }

    @After
    public void stop() {
        if (widget != null) {
            widget.onDestroy();
        }
        // The widget reads this static field, so it is reset or the next test would see this
        // test's weather.
        WeatherConstants.weatherEntity = null;
        for (ActivityController<MainActivity> controller : controllers) {
            // Walked through pause, stop and destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
        service.stop();
    }

    @Test
    public void temperatureSwitchShowsFahrenheitOnHomeHourlyListAndWidgetAndIsRemembered() {
        MainActivity activity = start();
        // Must come after start(), because startWidget reads the cache entry that the activity's
        // load filled.
        startWidget();
        String celsius = text(activity, R.id.tvTemperature);
        assertEquals("C", text(activity, R.id.tvTypeTemperature));
        WeatherUpdate shown = DataCache.getInstance().get(TestSupport.HANOI.getFormatted_address());
        double dewPoint = shown.getWeatherData().getCurrently().getDewPoint();
        // In Celsius mode the dew point is converted and rounded, e.g. 59.0 goes to (59 − 32) ×
        // 5/9 = 15.
        assertEquals("" + Math.round(WeatherUtils.fahrenheitToCelsius(dewPoint)), text(activity, R.id.tvDewPoint));
        // The widget labels its unit as "O C", unlike the home page's "C".
        assertEquals("O C", text(widgetView(), R.id.tv_type_temperature_widget));
        activity.findViewById(R.id.llMoreHour).performClick();
        TestSupport.idle();
        // The more-hours row opens the hourly list, and its first row carries the same unit.
        assertEquals("C", text(hourRow(activity), R.id.tvTypeTemperature));

        activity.findViewById(R.id.tgTemperature).performClick();
        TestSupport.idle();
        assertEquals("F", text(activity, R.id.tvTypeTemperature));
        assertNotEquals(celsius, text(activity, R.id.tvTemperature));
        // In Fahrenheit mode the dew point is only rounded, e.g. 59.4 gives "59".
        assertEquals("" + Math.round(dewPoint), text(activity, R.id.tvDewPoint));
        assertEquals("F", text(hourRow(activity), R.id.tvTypeTemperature));
        assertEquals("O F", text(widgetView(), R.id.tv_type_temperature_widget));

        MainActivity again = start();
        // A new activity reads the saved choice, so the switch comes back checked and the label is
        // F.
        assertTrue(((ToggleButton) again.findViewById(R.id.tgTemperature)).isChecked());
        assertEquals("F", text(again, R.id.tvTypeTemperature));
    }

    @Test
    public void distanceSwitchShowsKilometresAndMillimetresOnHomeAndDailyList() {
        MainActivity activity = start();
        // The default is imperial: mi/h for wind and inches for precipitation.
        assertEquals("mi/h", text(activity, R.id.tvSpeed));
        assertTrue(text(activity, R.id.tvPrecipitation).endsWith(" in"));
        activity.findViewById(R.id.llMoreDay).performClick();
        TestSupport.idle();
        ListView list = (ListView) activity.findViewById(R.id.lvDay);
        // A fresh row built with a null convertView shows the current setting rather than a
        // recycled view.
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.tvWidSpeed).endsWith(" mi/h"));

        activity.findViewById(R.id.tgDistance).performClick();
        TestSupport.idle();
        assertEquals("km/h", text(activity, R.id.tvSpeed));
        assertTrue(text(activity, R.id.tvPrecipitation).endsWith(" mm"));
        // The list is looked up again after the switch, in case the view was replaced.
        list = (ListView) activity.findViewById(R.id.lvDay);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row, R.id.tvWidSpeed).endsWith(" km/h"));
        assertTrue(text(row, R.id.tvPrecipitation).endsWith(" mm"));
    }

    @Test
    public void timeFormatSwitchShowsTwelveHourTimesOnHomeHourlyListAndWidget() {
        MainActivity activity = start();
        startWidget();
        // By default the time is 24-hour, so both AM/PM labels are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_type_time).getVisibility());
        assertEquals(View.GONE, widgetView().findViewById(R.id.tv_type_time_widget).getVisibility());
        activity.findViewById(R.id.llMoreHour).performClick();
        TestSupport.idle();
        assertTrue(text(hourRow(activity), R.id.tvTimeHour).matches("\\d\\d:\\d\\d"));

        activity.findViewById(R.id.tg_time_format_menu).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_type_time).getVisibility());
        assertTrue(text(activity, R.id.tv_type_time).matches("AM|PM"));
        // In 12-hour mode each hourly row gains an " AM" or " PM" suffix.
        assertTrue(text(hourRow(activity), R.id.tvTimeHour).matches("\\d\\d:\\d\\d (AM|PM)"));
        View widgetView = widgetView();
        assertEquals(View.VISIBLE, widgetView.findViewById(R.id.tv_type_time_widget).getVisibility());
        assertTrue(text(widgetView, R.id.tv_type_time_widget).matches("AM|PM"));
    }

    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        MainActivity activity = controller.get();
        // Polls for up to 500 idle rounds until the weather fills the temperature; if it never
        // does, the checks that follow fail.
        for (int i = 0; i < 500 && text(activity, R.id.tvTemperature).isEmpty(); i++) {
            TestSupport.idle();
        }
        return activity;
    }

    /** The widget's factory as WidgetService makes it, showing the home page's weather. */
    private void startWidget() {
        // The widget factory takes its weather from this static field, so it is set from Hanoi's
        // cached entry before the factory is created.
        WeatherConstants.weatherEntity = ((WeatherUpdate) DataCache.getInstance().get("Hanoi, Vietnam")).getWeatherData();
        widget = Robolectric.setupService(WidgetService.class).onGetViewFactory(new Intent());
        widget.onCreate();
        // getViewAt(0) builds the page, which widgetView() then reads back through getLoadingView.
        widget.getViewAt(0);
    }

    /** The page the factory built last, as the widget host shows it. */
    private View widgetView() {
        FrameLayout host = new FrameLayout(RuntimeEnvironment.getApplication());
        // Each call applies the views to a new host, so later switches show up without reusing
        // earlier views.
        return widget.getLoadingView().apply(host.getContext(), host);
    }

    private static View hourRow(MainActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lvHour);
        // Row 0 is built with a null convertView, so it reflects the adapter's current state.
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View root, int id) {
        // A missing id or a view that is not a TextView fails the test with an exception.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(MainActivity activity, int id) {
        // Searching from the decor view also reaches the drawer's views, such as the switches.
        return text(activity.getWindow().getDecorView(), id);
    }
}
