/*
 * Robolectric tests that start WeatherServiceStandIn, save TestSupport.HANOI, set up MainActivity
 * and wait for the home temperature to appear. Two tests open the hourly and daily screens from
 * their "more" buttons and from the first home row, check list contents and toolbar state, and go
 * back by the navigation button or back press. A third test checks that insertAdPlaceholders and
 * isAdPosition agree for lists of 0 to 50 items. assertDetailShown and assertPagerShown state what
 * each of the two modes must look like.
 */
package com.lantarex.weather;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.lantarex.weather.fragments.DailyWeatherFragment;
import com.lantarex.weather.fragments.HourlyWeatherFragment;
import com.lantarex.weather.models.Weather.DataDay;
import com.lantarex.weather.models.Weather.DataHour;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.WeatherConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.WeatherServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The hourly and daily detail screens opened from the home page, and back. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    /**
     * Started before and stopped after each test, so no service carries over to the next test.
     */
    private WeatherServiceStandIn service;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // The service and the saved location come first, so the activity finds both when it is set
        // up.
        service = TestSupport.startService();
        TestSupport.saveLocations(TestSupport.HANOI);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TextView temperature = (TextView) activity.findViewById(R.id.tvTemperature);
        // Idles at most 500 times until the temperature text is non-empty, so a load that never
        // finishes ends the wait instead of hanging.
        for (int i = 0; i < 500 && temperature.getText().length() == 0; i++) {
            TestSupport.idle();
        }
        TestSupport.settle(temperature);
    }

    @After
    public void stop() {
        // The activity goes through pause, stop and destroy before the service stops.
        controller.pause().stop().destroy();
        service.stop();
    }

    @Test
    public void moreHoursAndAnHourRowOpenTheHourlyListWithAdRowsAndBackReturns() {
        activity.findViewById(R.id.llMoreHour).performClick();
        TestSupport.idle();
        assertDetailShown(HourlyWeatherFragment.class, "Hourly");
        ListView list = (ListView) activity.findViewById(R.id.lvHour);
        assertEquals(View.VISIBLE, list.getVisibility());
        int hours = 0;
        // Walks every adapter position. Ad positions must hold one of the two placeholder views,
        // still with no children; every other row must be a DataHour.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (WeatherUtils.isAdPosition(i, list.getAdapter().getCount())) {
                NativeExpressAdView ad = (NativeExpressAdView) ((ViewGroup) row).getChildAt(0);
                // The == checks compare against the very instances that WeatherConstants holds.
                assertTrue(ad == WeatherConstants.firstAdPlaceholder || ad == WeatherConstants.secondAdPlaceholder);
                assertEquals(0, ad.getChildCount());
            } else {
                assertTrue(list.getAdapter().getItem(i) instanceof DataHour);
                // Two digits, a colon and two digits, as in "09:00"; a time like "9:00 AM" fails.
                assertTrue(((TextView) row.findViewById(R.id.tvTimeHour)).getText().toString().matches("\\d\\d:\\d\\d"));
                hours++;
            }
        }
        // Exactly 48 hour rows, whatever number of ad rows sits among them.
        assertEquals(48, hours);

        // The toolbar's navigation button returns from the detail screen to the pager.
        navigationButton().performClick();
        TestSupport.idle();
        assertPagerShown();

        ((RecyclerView) activity.findViewById(R.id.rvHour)).getChildAt(0).performClick();
        TestSupport.idle();
        // The first row of the home page's rvHour strip opens the same hourly screen.
        assertDetailShown(HourlyWeatherFragment.class, "Hourly");
        // A back press leaves the detail screen just as the navigation button does.
        activity.onBackPressed();
        TestSupport.idle();
        assertPagerShown();
    }

    @Test
    public void moreDaysAndADayRowOpenTheDailyListAndBackReturns() {
        activity.findViewById(R.id.llMoreDay).performClick();
        TestSupport.idle();
        assertDetailShown(DailyWeatherFragment.class, "Daily");
        ListView list = (ListView) activity.findViewById(R.id.lvDay);
        // Unlike the hourly list, only the count, the first item's type and the first row's label
        // are checked.
        assertEquals(12, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0) instanceof DataDay);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.tvDay)).getText().toString().startsWith(" - "));

        navigationButton().performClick();
        TestSupport.idle();
        assertPagerShown();

        ((RecyclerView) activity.findViewById(R.id.rvDay)).getChildAt(0).performClick();
        TestSupport.idle();
        assertDetailShown(DailyWeatherFragment.class, "Daily");
        // Here the navigation button closes the screen opened from a row, where the hourly test
        // uses a back press.
        navigationButton().performClick();
        TestSupport.idle();
        assertPagerShown();
    }

    /** Where insertAdPlaceholders puts ad rows is where WeatherListAdapter asks isAdPosition. */
    @Test
    public void adPositionsAreWhereThePlaceholdersWereInserted() {
        // Covers the empty list and every length up to 50.
        for (int size = 0; size <= 50; size++) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                items.add("item" + i);
            }
            // Inserts into the list in place; the strings mark items, and anything else is an ad
            // row.
            WeatherUtils.insertAdPlaceholders(items);
            for (int i = 0; i < items.size(); i++) {
                boolean ad = !(items.get(i) instanceof String);
                // The message names the case, for example "size 12 position 5".
                assertEquals("size " + size + " position " + i, ad, WeatherUtils.isAdPosition(i, items.size()));
            }
        }
    }

    private void assertDetailShown(Class<?> fragment, String title) {
        // Detail mode: the given fragment is in detail_container, the pager is gone, the drawer is
        // locked closed, and the toolbar shows the title without the drawer arrow.
        assertTrue(fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.detail_container)));
        assertEquals(View.GONE, activity.getViewPager().getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_container).getVisibility());
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(title, toolbar.getTitle().toString());
        assertFalse(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
    }

    private void assertPagerShown() {
        // Pager mode: no detail fragment, the pager is visible, the drawer is unlocked, and the
        // title is the location's formatted name.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.detail_container));
        assertEquals(View.VISIBLE, activity.getViewPager().getVisibility());
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Hanoi, Vietnam", toolbar.getTitle().toString());
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
    }

    /**
     * The first ImageButton child of the toolbar is taken to be its navigation button.
     */
    private View navigationButton() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        // No ImageButton means the toolbar shows no navigation icon, and the test stops here.
        throw new AssertionError("no navigation button");
    }
}
