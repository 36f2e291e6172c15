/*
 * Robolectric tests of the lock screen, covering how the drawer switch and the overlay's settings
 * menu save KEY_LOCK_SCREEN and start or stop ServiceLockScreen, and how a screen-off broadcast
 * makes a running service put up an overlay window. Each test begins with a new
 * WeatherServiceStandIn, one saved Hanoi location and overlay permission granted, then drives
 * views with synthetic touches and clicks. overlay() finds the lock window among the window
 * manager's root views, and text() turns a missing window or view into "", so the wait loops can
 * poll until the overlay fills in.
 */
package com.lantarex.weather;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lantarex.weather.database.DataCache;
import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.models.WeatherUpdate;
import com.lantarex.weather.service.ServiceLockScreen;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.UnlockBar;
import com.lantarex.weather.weather.WeatherConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

import standin.WeatherServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private WeatherServiceStandIn service;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startService() throws Exception {
        service = TestSupport.startService();
        // This is a static flag, so it outlives each test in the same process and must be cleared
        // before every test.
        WeatherConstants.lockSwitchTouched = false;
        TestSupport.saveLocations(TestSupport.HANOI);
        // Granted by default; only the permission test turns it off, to take the
        // request-for-permission path.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void stopService() {
        // Paired with startService, so each test gets its own WeatherServiceStandIn.
        service.stop();
    }

    @Test
    public void drawerSwitchOnSavesAndStartsTheServiceWhoseScreenOffOverlayShowsWeatherAndClock() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tap sends real touch events instead of performClick, because the switch's handler
        // depends on a touch having happened.
        tap(activity.findViewById(R.id.tg_lock_screen));

        assertTrue(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
        // Robolectric only records the started intent and does not run it, so the test checks that
        // it names ServiceLockScreen, then builds and starts the service itself with that intent
        // (flags 0, start id 1).
        Robolectric.buildService(ServiceLockScreen.class, lockService(shadowOf(app).getNextStartedService())).create()
                .startCommand(0, 1);
        screenOff();
        // Weather comes from network threads, so this loop polls for up to 500 idle rounds (each
        // runs the looper twice around a 20 ms sleep) until the address appears. text() gives ""
        // while no overlay exists.
        for (int i = 0; i < 500 && text(overlay(), R.id.tv_address_lock).isEmpty(); i++) {
            TestSupport.idle();
        }
        View overlay = overlay();
        assertEquals("Hanoi, Vietnam", text(overlay, R.id.tv_address_lock));
        // The temperature must be a whole number that may be negative; the clock must be two-digit
        // hours and minutes, so 24-hour format is the default.
        assertTrue(text(overlay, R.id.tv_temperature_lock).matches("-?\\d+"));
        assertTrue(text(overlay, R.id.tv_time_hour_lock).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void unlockBarSlidToTheEndRemovesTheOverlayAndShortOfItSlidesBack() {
        // Started without an intent, so the service's own defaults decide what it does.
        ServiceLockScreen lockService = Robolectric.buildService(ServiceLockScreen.class).create().startCommand(0, 1).get();
        UnlockBar bar = (UnlockBar) screenOff().findViewById(R.id.iv_unlock);
        // The bar must be laid out, or every x in slide() would be 0 and the drag would go
        // nowhere.
        assertTrue(bar.getHeight() > 0);

        // Released halfway, the bar springs back to progress 0 and the overlay stays up.
        slide(bar, 0.5f);
        assertEquals(0, bar.getProgress());
        assertNotNull(overlay());

        // Dragged to full width, the overlay window is removed but the service keeps running, so
        // the next screen-off shows the overlay again.
        slide(bar, 1f);
        assertNull(overlay());
        assertFalse(shadowOf(lockService).isStoppedBySelf());
        assertNotNull(screenOff());
    }

    @Test
    public void rateIconOfTheDetailsPageRemovesTheOverlayThenOpensTheStorePage() {
        Robolectric.buildService(ServiceLockScreen.class).create().startCommand(0, 1);
        screenOff();
        for (int i = 0; i < 500 && text(overlay(), R.id.tv_name_lock).isEmpty(); i++) {
            TestSupport.idle();
        }
        // The overlay is filled from this cached entry. The dew point is converted from Fahrenheit
        // and rounded, e.g. 50.0 goes to (50 − 32) × 5/9 = 10, shown as "10".
        WeatherUpdate shown = DataCache.getInstance().get(TestSupport.HANOI.getFormatted_address());
        assertEquals("" + Math.round(WeatherUtils.fahrenheitToCelsius(shown.getWeatherData().getCurrently().getDewPoint())),
                text(overlay(), R.id.tvDewPointLock));
        // The rate icon must both remove the overlay and start a VIEW intent; only the end of the
        // data string is checked.
        overlay().findViewById(R.id.iv_rate_details_lock).performClick();

        assertNull(overlay());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.example.weather"));
    }

    @Test
    public void withoutOverlayPermissionTheSwitchAsksAndTheResultDecides() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.tg_lock_screen);

        // With no permission, the tap asks for it through an activity started for result, and the
        // request code is pinned at 1102.
        tap(toggle);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1102, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // A cancelled result leaves the switch off, saves nothing and starts no service.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(toggle.isChecked());
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
        assertNull(shadowOf(app).getNextStartedService());

        tap(toggle);
        request = shadowOf(activity).getNextStartedActivityForResult();
        // Permission is granted and RESULT_OK is returned together; the switch then turns on, the
        // value is saved, and ServiceLockScreen is started.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(toggle.isChecked());
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
        lockService(shadowOf(app).getNextStartedService());
    }

    @Test
    public void switchOffAsksThenTurnOffStopsTheServiceAndKeepLeavesItOn() {
        // Saved as on beforehand, so the drawer switch comes up checked.
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ToggleButton toggle = (ToggleButton) controller.get().findViewById(R.id.tg_lock_screen);

        // A touch that ends in no tap, then the app left and opened again, asks nothing.
        long now = SystemClock.uptimeMillis();
        // DOWN followed by CANCEL is a touch that never becomes a click, so the later pause and
        // resume must not bring up a confirm dialog.
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        controller.pause().resume();
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so a loading dialog may be the latest one; any other
        // AlertDialog fails the check.
        assertTrue(latest == null || latest instanceof ProgressDialog);
        assertTrue(toggle.isChecked());

        tap(toggle);
        // The negative button keeps the lock screen: the switch stays checked, the value stays
        // saved and no stop is requested.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toggle.isChecked());
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
        assertNull(shadowOf(app).getNextStoppedService());

        tap(toggle);
        // The positive button turns the lock screen off: the switch clears, the saved value
        // becomes false, and a stop is requested for ServiceLockScreen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(toggle.isChecked());
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
        lockService(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void menuTogglesSaveAndStartOrStopAndDoneTellsTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity and the service both run, so the menu can change settings while the
        // drawer's switches are checked afterwards.
        Robolectric.buildService(ServiceLockScreen.class).create().startCommand(0, 1);
        View settingIcon = screenOff().findViewById(R.id.iv_setting_lock);
        settingIcon.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ToggleButton lock = (ToggleButton) menu.findViewById(R.id.tg_lock_screen_menu);
        // Unchecked because this test saved no lock setting.
        assertFalse(lock.isChecked());

        lock.performClick();
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
        lockService(shadowOf(app).getNextStartedService());
        menu.findViewById(R.id.tg_notifi_screen_menu).performClick();
        // The notification setting is stored as the string "true", not a boolean, and turning it
        // on leaves exactly 3 alarms scheduled.
        assertEquals("true", PreferenceHelper.getStringKey("KEY_NOTIFICATION", app));
        assertEquals(3, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

        // Done closes the menu, and the drawer's lock and alarm switches then show the values
        // saved from the menu.
        menu.findViewById(R.id.tvDoneLock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
        assertTrue(((ToggleButton) activity.findViewById(R.id.tg_lock_screen)).isChecked());
        assertTrue(((ToggleButton) activity.findViewById(R.id.tg_alarm)).isChecked());

        // Reopened, the menu shows the lock as on; clicking it again saves false and stops the
        // service.
        settingIcon.performClick();
        assertTrue(lock.isChecked());
        lock.performClick();
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
        lockService(shadowOf(app).getNextStoppedService());
    }

    /** A finger's tap: the drawer's lock switch acts only on a change that follows a touch. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // DOWN then UP 50 ms later at (1, 1); View posts its click on ACTION_UP, so the idle below
        // is what runs the handler.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the bar's handle from its start to a fraction of its width and lets go. */
    private static void slide(View bar, float toFraction) {
        long now = SystemClock.uptimeMillis();
        // Starts at x = 1. The ten moves, 20 ms apart, each cover one tenth of the path; e.g. with
        // width 400 and fraction 0.5 they reach 20, 40 … 200, and UP lands at 200 at 300 ms.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 0, 0));
        for (int step = 1; step <= 10; step++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE,
                    bar.getWidth() * toFraction * step / 10, 0, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, bar.getWidth() * toFraction, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts the intent names the lock screen service. */
    private static Intent lockService(Intent intent) {
        assertEquals(ServiceLockScreen.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private View screenOff() {
        // The idle lets the receiver run and add the overlay before it is looked up.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return overlay();
    }

    /** The lock screen's window, or null when none is shown. */
    private View overlay() {
        // Only the root views of windows are listed, so the activity's pager inside its decor view
        // never matches, and only a window whose root is a ViewPager counts.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (View view : views) {
            if (view instanceof android.support.v4.view.ViewPager) {
                return view;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // A null root or a missing view gives "" rather than failing, so callers can poll before
        // the overlay exists.
        TextView view = root == null ? null : (TextView) root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
