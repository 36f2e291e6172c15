/*
 * Drives the location screen (SettingActivity) opened from MainActivity's add-location view. It
 * checks that searching, picking, removing and detecting places change the saved address list,
 * broadcast a widget update, and reshape MainActivity's pager once it resumes. Each test gets a
 * fresh service from TestSupport before it runs, which is stopped after, and seeds the saved list
 * with TestSupport.saveLocations before building any activity. Asynchronous answers are awaited by
 * calling TestSupport.idle in loops capped at 500 rounds, so a missing answer ends in a failed
 * assertion rather than a hang.
 */
package com.lantarex.weather.activities;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantarex.weather.MainActivity;
import com.lantarex.weather.R;
import com.lantarex.weather.TestSupport;
import com.lantarex.weather.database.DataCache;
import com.lantarex.weather.database.Preference;
import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.models.Location.Address;
import com.lantarex.weather.widgets.WidgetsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.WeatherServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location screen against the stand-in service, and the pager following the saved list.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServiceStandIn service;

    @Before
    public void startService() throws Exception {
        service = TestSupport.startService();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /**
     * Clicks the add-location view and builds SettingActivity from the very intent that click
     * recorded, so the screen gets the app's own extras. Main is paused and stopped first so that
     * a later main.restart().start().resume() replays the user coming back to the home page.
     */
    private SettingActivity openLocations(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.tv_add_location).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        main.pause().stop();
        return Robolectric.buildActivity(SettingActivity.class, started).setup().get();
    }

    private static String message(SettingActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_message_location)).getText().toString();
    }

    private static void search(SettingActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_search_location)).setText(text);
        screen.findViewById(R.id.tv_search).performClick();
    }

    /**
     * True if any broadcast so far carried ACTION_UPDATE_WIDGETS and was addressed to
     * WidgetsProvider. Broadcasts pile up over a test, so this shows that some step sent one, not
     * which step.
     */
    private boolean widgetsTold() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (SettingActivity.ACTION_UPDATE_WIDGETS.equals(intent.getAction())
                    && WidgetsProvider.class.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static String title(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void searchAddsAPlaceThatThePagerThenShows() {
        TestSupport.saveLocations(TestSupport.HANOI);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivity screen = openLocations(main);
        // Counted before searching, so the check below measures only the searches made here.
        int requests = service.requestCount();

        // A blank query shows the enter-location message at once with no waiting. The later
        // requests + 1 check proves it sent nothing, and that "zzzz" sent exactly one request.
        search(screen, " ");
        assertEquals(screen.getString(R.string.msg_enter_location), message(screen));
        search(screen, "zzzz");
        for (int i = 0; i < 500 && !message(screen).equals(screen.getString(R.string.msg_no_location_found)); i++) {
            TestSupport.idle();
        }
        assertEquals(requests + 1, service.requestCount());

        // The search runs asynchronously, so the loop waits until the result list has at least one
        // row.
        search(screen, "London");
        ListView results = (ListView) screen.findViewById(R.id.lv_search_location);
        for (int i = 0; i < 500 && results.getAdapter().getCount() == 0; i++) {
            TestSupport.idle();
        }
        assertEquals("London, United Kingdom", ((Address) results.getAdapter().getItem(0)).getFormatted_address());
        // Clicking the first row's view picks it. The screen then finishes, tells the widgets, and
        // appends London after Hanoi, so it sits at index 1 with latitude 51.5072 within 0.001.
        results.getAdapter().getView(0, null, results).performClick();

        assertTrue(screen.isFinishing());
        assertTrue(widgetsTold());
        List<Address> saved = Preference.getAddresses(app);
        assertEquals(2, saved.size());
        assertEquals(51.5072, saved.get(1).getGeometry().getLocation().getLat(), 0.001);

        // Resuming main rebuilds the pager from the saved list, giving 2 pages. Page 1 shows
        // London, and its weather lands in DataCache keyed by the formatted address.
        main.restart().start().resume();
        main.get().getViewPager().setCurrentItem(1, false);
        TestSupport.idle();
        assertEquals(2, main.get().getViewPager().getAdapter().getCount());
        assertEquals("London, United Kingdom", title(main.get()));
        for (int i = 0; i < 500 && DataCache.getInstance().get("London, United Kingdom") == null; i++) {
            TestSupport.idle();
        }
        assertNotNull(DataCache.getInstance().get("London, United Kingdom"));
    }

    @Test
    public void removingASavedPlaceRemovesItsPage() {
        TestSupport.saveLocations(TestSupport.HANOI, TestSupport.LONDON);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivity screen = openLocations(main);

        ListView saved = (ListView) screen.findViewById(R.id.lv_saved_location);
        // Clicking the first saved row (Hanoi) opens a confirmation dialog. Its positive button
        // removes the row, leaving London as the only saved address, list row and page.
        saved.getAdapter().getView(0, null, saved).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        assertEquals(1, Preference.getAddresses(app).size());
        assertEquals(1, saved.getAdapter().getCount());
        assertTrue(widgetsTold());
        main.restart().start().resume();
        TestSupport.idle();
        assertEquals(1, main.get().getViewPager().getAdapter().getCount());
        assertEquals("London, United Kingdom", title(main.get()));
    }

    @Test
    public void theCurrentLocationBecomesTheFirstPage() throws Exception {
        TestSupport.saveLocations(TestSupport.LONDON);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivity screen = openLocations(main);

        // A try while the services can't be reached fails and leaves no key behind.
        service.stop();
        screen.findViewById(R.id.tv_current_location).performClick();
        for (int i = 0; i < 500 && message(screen).equals(screen.getString(R.string.msg_detecting)); i++) {
            TestSupport.idle();
        }
        // After the failed try, the stored key for finding a location is still empty.
        assertEquals("", PreferenceHelper.getApiKeyFindLocation(app));
        // The reference is replaced so that @After stops the new instance.
        service = TestSupport.startService();

        screen.findViewById(R.id.tv_current_location).performClick();
        // The second try succeeds, and the loop waits for the screen to finish itself.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            TestSupport.idle();
        }

        // The detected place is kept apart from the saved list, under a flag and an address
        // object. The pager puts it first ("Hanoi, Vietnam") ahead of saved London, giving 2
        // pages.
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", app));
        Address current = (Address) PreferenceHelper.getObjectSPR("KEY_OBJECT_ADDRESS", Address.class, app);
        assertEquals("Hanoi", current.city);
        assertEquals("Vietnam", current.country);
        assertTrue(widgetsTold());
        main.restart().start().resume();
        TestSupport.idle();
        assertEquals(2, main.get().getViewPager().getAdapter().getCount());
        assertEquals("Hanoi, Vietnam", title(main.get()));
    }

    @Test
    public void aWidgetTapOpensThePageOfItsLocation() {
        TestSupport.saveLocations(TestSupport.HANOI, TestSupport.LONDON);
        // This intent is built the way a widget tap is, naming a location and flagging a widget.
        // The screen finishes during setup and starts MainActivity, which opens on page 1,
        // London's index in the saved list.
        Intent tap = new Intent(app, SettingActivity.class)
                .putExtra("KEY_LOCATION_WIDGET", "London, United Kingdom").putExtra("KEY_HAS_WIDGET", true);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, tap).setup().get();

        assertTrue(screen.isFinishing());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        TestSupport.idle();
        assertEquals(1, activity.getViewPager().getCurrentItem());
        assertEquals("London, United Kingdom", title(activity));
    }
}
