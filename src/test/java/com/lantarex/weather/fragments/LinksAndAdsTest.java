/*
 * Exercises MainActivity's share, rate and store-link views and its ad slots, with Hanoi as the
 * only saved place. install registers a resolve entry with the shadow package manager so an intent
 * counts as handled by some app. opened clicks a view and returns the data URI of the activity
 * that click started. The ad test turns the static WeatherConstants.nativeAdAvailable on, and
 * @After turns it off so later tests don't inherit it.
 */
package com.lantarex.weather.fragments;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.lantarex.weather.MainActivity;
import com.lantarex.weather.R;
import com.lantarex.weather.TestSupport;
import com.lantarex.weather.service.ServiceLockScreen;
import com.lantarex.weather.util.WeatherUtils;
import com.lantarex.weather.weather.WeatherConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.WeatherServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's and the home page's links, sharing, the ad slots with the ads stand-in (which
 * serves nothing), and the helpers that run through stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksAndAdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServiceStandIn service;
    /**
     * Set by each test that builds MainActivity; opened reads it, so opened only works after that
     * build.
     */
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        service = TestSupport.startService();
        TestSupport.saveLocations(TestSupport.HANOI);
    }

    @After
    public void stop() {
        WeatherConstants.nativeAdAvailable = false;
        service.stop();
    }

    /**
     * The activity name is derived as packageName + ".Main". The share test checks only the
     * package.
     */
    private void install(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private String opened(int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(app).getNextStartedActivity().getData().toString();
    }

    @Test
    public void shareOffersTheInstalledAppsAndNothingWithoutThem() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no app registered for plain-text sends, the home share view starts nothing. After
        // one is installed, llShare starts a chooser whose inner intent targets that package.
        activity.findViewById(R.id.iv_share_home).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        install(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.twitter.android");
        activity.findViewById(R.id.llShare).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.twitter.android", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    @Test
    public void storeLinksOpenTheStoreOrElseTheWebPage() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException instead of being recorded. Each link therefore needs its URI
        // installed first.
        shadowOf(app).checkActivities(true);
        install(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.weather")), "store");
        install(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.acmeapps.weather")), "store");
        install(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=acmeapps+studio")), "store");
        install(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.acmeapps.weather.live")), "store");
        install(new Intent("android.intent.action.VIEW",
                Uri.parse("https://play.google.com/store/apps/details?id=com.acmeapps.flashlight")), "browser");

        assertEquals("market://details?id=com.example.weather", opened(R.id.iv_rate_home));
        assertEquals("market://details?id=com.acmeapps.weather", opened(R.id.llRate));
        assertEquals("market://developer?id=acmeapps+studio", opened(R.id.llMoreApp));
        assertEquals("market://details?id=com.acmeapps.weather.live", opened(R.id.llWeatherLive));
        // No market entry exists for the flashlight id, so reaching the https address shows the
        // web-page path.
        assertEquals("https://play.google.com/store/apps/details?id=com.acmeapps.flashlight", opened(R.id.llRemoveAds));
    }

    @Test
    public void adSlotsHideWhenNoAdComesAndTheAdPageLeadsBack() {
        // Set before the build so the activity sees the flag during setup.
        WeatherConstants.nativeAdAvailable = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        // No ad ever arrives, so both ad containers on the weather page are GONE and the weather
        // stays visible.
        View weatherPage = activity.getViewPager().getChildAt(0);
        assertEquals(View.GONE, weatherPage.findViewById(R.id.ll_native_adview).getVisibility());
        assertEquals(View.GONE, weatherPage.findViewById(R.id.ll_AdView_Botton).getVisibility());
        assertEquals(View.VISIBLE, weatherPage.findViewById(R.id.ll_home_weather).getVisibility());

        // With the flag on, an ad page follows Hanoi's page: 2 pages for 1 place.
        assertEquals(2, activity.getViewPager().getAdapter().getCount());
        activity.getViewPager().setCurrentItem(1, false);
        TestSupport.idle();
        View adPage = activity.getViewPager().getChildAt(1);
        assertEquals(app.getString(R.string.title_ad_page), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.GONE, adPage.findViewById(R.id.ll_home_weather).getVisibility());
        assertEquals(View.VISIBLE, adPage.findViewById(R.id.ll_adsview).getVisibility());
        assertEquals(View.GONE, adPage.findViewById(R.id.ll_native_home_page).getVisibility());
        assertEquals(View.GONE, adPage.findViewById(R.id.ll_ads_two).getVisibility());

        // The location link on the ad page moves the pager back to page 0.
        adPage.findViewById(R.id.ll_click_location).performClick();
        assertEquals(0, activity.getViewPager().getCurrentItem());
    }

    @Test
    public void imagesShowThroughTheLoaderAndTheLockScreenStopsOnlyWhenRunning() {
        ImageView image = new ImageView(app);
        WeatherUtils.loadImage(app, R.drawable.ic_sun_max, image);
        assertEquals(R.drawable.ic_sun_max, shadowOf(image.getDrawable()).getCreatedFromResId());

        // With no running services listed, stopLockScreen stops nothing. Once ServiceLockScreen is
        // listed as running, the same call stops it.
        WeatherUtils.stopLockScreen(app);
        assertNull(shadowOf(app).getNextStoppedService());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ServiceLockScreen.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        WeatherUtils.stopLockScreen(app);
        assertEquals(ServiceLockScreen.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
