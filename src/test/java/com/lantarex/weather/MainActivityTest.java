/*
 * Tests of MainActivity's shell: one pager page per saved location with the toolbar titled by the
 * address of the shown page, the navigation drawer opening and closing, and the add-location view
 * when nothing is saved. Each test gets a new WeatherServiceStandIn from TestSupport.
 */
package com.lantarex.weather;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.WeatherServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private WeatherServiceStandIn service;

    @Before
    public void startService() throws Exception {
        service = TestSupport.startService();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** On a phone's width, as the start command shows it, with text measured as drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void startsToAPagePerSavedLocationTitledWithTheShownAddress() {
        TestSupport.saveLocations(TestSupport.HANOI, TestSupport.LONDON);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();

        // Two saved locations give two pages, and the first page, Hanoi, gives the first title.
        assertEquals(2, activity.getViewPager().getAdapter().getCount());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Hanoi, Vietnam", toolbar.getTitle().toString());
        TextView title = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The title view is the toolbar child whose text equals the title; if none matches,
            // title stays null and the test fails below.
            if (child instanceof TextView && toolbar.getTitle().equals(((TextView) child).getText())) {
                title = (TextView) child;
            }
        }
        assertEquals(0, title.getLayout().getEllipsisCount(0));

        // Switching without animation still retitles the toolbar once the looper runs.
        activity.getViewPager().setCurrentItem(1, false);
        TestSupport.idle();
        assertEquals("London, United Kingdom", toolbar.getTitle().toString());
    }

    @Test
    public void drawerOpensAndItsHomeRowClosesIt() {
        TestSupport.saveLocations(TestSupport.HANOI);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);

        toolbar.getChildAt(indexOfNavigationButton(toolbar)).performClick();
        // settle draws frames, because the drawer only slides while it is drawn.
        TestSupport.settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        activity.findViewById(R.id.llHome).performClick();
        TestSupport.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The home row closes the drawer and leaves the weather pager visible.
        assertEquals(View.VISIBLE, activity.getViewPager().getVisibility());
    }

    @Test
    public void withNoSavedLocationShowsTheAddLocationView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();

        // With no saved location the adapter is empty.
        assertEquals(0, activity.getViewPager().getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.getAddLocationView().getVisibility());
    }

    private static int indexOfNavigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is the toolbar's first ImageButton child; the method throws if
            // there is none.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                return i;
            }
        }
        throw new AssertionError("no navigation button");
    }
}
