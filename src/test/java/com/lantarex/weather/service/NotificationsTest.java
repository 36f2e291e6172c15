/*
 * Covers the alarm switch, the ongoing temperature switch and the unit switch, plus the
 * AlarmService and NotificationService they schedule or start. Each test starts the service
 * through TestSupport and saves Hanoi. @After stops that service and restores the default time
 * zone, which the alarm test changes. runUntilNotified starts a service and polls
 * ShadowNotificationManager for its notification. currentWeather fetches the same forecast URL the
 * app builds, so expected texts come from the answer the services get.
 */
package com.lantarex.weather.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lantarex.weather.MainActivity;
import com.lantarex.weather.R;
import com.lantarex.weather.TestSupport;
import com.lantarex.weather.database.PreferenceHelper;
import com.lantarex.weather.models.Weather.Currently;
import com.lantarex.weather.network.UrlBuilder;
import com.lantarex.weather.util.WeatherUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;

import standin.WeatherServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's two notification switches, and the services their alarms start, against the
 * stand-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * Captured when the test instance is built, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private WeatherServiceStandIn service;

    @Before
    public void startService() throws Exception {
        service = TestSupport.startService();
        TestSupport.saveLocations(TestSupport.HANOI);
    }

    @After
    public void stopService() {
        service.stop();
        TimeZone.setDefault(zone);
    }

    /** Runs a service as the alarm starts it and waits for its notification. */
    private Notification runUntilNotified(Class<? extends android.app.Service> serviceClass, int id) {
        // startCommand(0, 1) passes no flags and start id 1. The loop polls up to 500 idle rounds
        // and returns null if nothing was posted.
        Robolectric.buildService(serviceClass).create().startCommand(0, 1);
        for (int i = 0; i < 500 && notifications.getNotification(id) == null; i++) {
            TestSupport.idle();
        }
        return notifications.getNotification(id);
    }

    /** The current weather as the stand-in answers it. */
    private Currently currentWeather() throws Exception {
        InputStream in = new URL(UrlBuilder.forecastUrl(21.0278, 105.8342)).openStream();
        // The "\\A" delimiter makes Scanner return the whole body as one token. It is then decoded
        // and parsed with the app's own WeatherUtils steps.
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return WeatherUtils.parseWeather(WeatherUtils.decodeCompressed(body)).getCurrently();
    }

    private static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void theAlarmSwitchSchedulesThreeDailyForecastsAndCancelsThem() {
        // Switched on in a zone where it is now past 20:00, so all three hours have passed today.
        int offset = (20 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(offset > 14 ? "GMT-" + (24 - offset) : "GMT+" + offset));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tg_alarm).performClick();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Three daily repeating alarms, each targeting AlarmService.
        assertEquals(3, scheduled.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            Intent started = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            // Hour equals 6 × (request code − 110), so code 112 must fire at 12:00. Since all
            // hours have passed locally, every trigger must still lie in the future.
            assertEquals(6 * (shadowOf(alarm.operation).getRequestCode() - 110), at.get(Calendar.HOUR_OF_DAY));
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        }
        // The switch state is kept as the strings "true" and "false". The blocked case below
        // leaves "fail".
        assertEquals("true", PreferenceHelper.getStringKey("KEY_NOTIFICATION", app));

        // A second click cancels all three alarms.
        activity.findViewById(R.id.tg_alarm).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals("false", PreferenceHelper.getStringKey("KEY_NOTIFICATION", app));
    }

    @Test
    public void theAlarmServicePostsTheForecastOfTheFirstLocation() throws Exception {
        Notification forecast = runUntilNotified(AlarmService.class, AlarmService.NOTIFICATION_ID);
        Currently now = currentWeather();

        assertEquals("Hanoi, Vietnam", text(forecast, Notification.EXTRA_TITLE));
        // The text is the translated summary, a comma, then the Celsius temperature rounded to a
        // whole number.
        assertEquals(WeatherUtils.translateSummary(now.getSummary(), app) + ", "
                + Math.round(WeatherUtils.fahrenheitToCelsius(now.getTemperature())) + "°C", text(forecast, Notification.EXTRA_TEXT));
    }

    @Test
    public void theSecondSwitchKeepsTheTemperatureNotifiedInTheChosenUnit() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching on starts NotificationService at once and schedules one alarm repeating every
        // half hour.
        activity.findViewById(R.id.tg_notifi_second).performClick();

        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarms.getScheduledAlarms().get(0).interval);
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", app));
        Notification temperature = runUntilNotified(NotificationService.class, NotificationService.NOTIFICATION_ID);
        // Read before the unit changes, as the expected °F value after the switch.
        long fahrenheit = Math.round(currentWeather().getTemperature());
        assertEquals(Math.round(WeatherUtils.fahrenheitToCelsius(currentWeather().getTemperature())) + "°C",
                text(temperature, Notification.EXTRA_TITLE));
        assertTrue((temperature.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Toggling the unit restarts the service. The old notification is cancelled until the
        // service posts again in °F.
        activity.findViewById(R.id.tgTemperature).performClick();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(notifications.getNotification(NotificationService.NOTIFICATION_ID));
        temperature = runUntilNotified(NotificationService.class, NotificationService.NOTIFICATION_ID);
        assertEquals(fahrenheit + "°F", text(temperature, Notification.EXTRA_TITLE));

        // Switching off cancels the notification and the alarm, and clears the flag.
        activity.findViewById(R.id.tg_notifi_second).performClick();
        assertNull(notifications.getNotification(NotificationService.NOTIFICATION_ID));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", app));
    }

    @Test
    public void withNotificationsBlockedTheSwitchesOnlySaySo() {
        // With notifications blocked, each switch shows a toast instead of acting: two toasts, no
        // alarms, no services started.
        notifications.setNotificationsEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.tg_alarm).performClick();
        assertEquals(app.getString(R.string.txt_enable_notification), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tg_notifi_second).performClick();
        assertEquals(2, ShadowToast.shownToastCount());

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("fail", PreferenceHelper.getStringKey("KEY_NOTIFICATION", app));
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", app));
    }
}
