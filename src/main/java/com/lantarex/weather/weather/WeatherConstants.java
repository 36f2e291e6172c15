package com.lantarex.weather.weather;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lantarex.weather.models.Weather.WeatherEntity;

/**
 * Process-wide state shared by the screens, the lock screen and the widget.
 */
public class WeatherConstants {

    public static final String TYPE_HOURLY = "TYPE_HOURLY";
    public static final String TYPE_DAILY = "TYPE_DAILY";
    /** The list types the detail screens ask WeatherListAdapter for. */
    public static String hourlyListOption = TYPE_HOURLY;
    public static String dailyListOption = TYPE_DAILY;

    public static final LocationUpdateRegistry temperatureUnitRegistry = new LocationUpdateRegistry();
    public static final NetworkUpdateRegistry distanceUnitRegistry = new NetworkUpdateRegistry();
    public static final SettingsUpdateRegistry timeFormatRegistry = new SettingsUpdateRegistry();

    /** The widget's location index and the weather it shows. */
    public static int selectedLocation;
    public static WeatherEntity weatherEntity;

    /** Set by a touch on the drawer's lock switch, so only the user's changes act. */
    public static boolean lockSwitchTouched;
    public static boolean hourlyOpened;
    public static boolean dailyOpened;
    public static int detailOpenCount;

    public static AdView bannerAdView;
    public static NativeExpressAdView leftNativeAdView;
    public static NativeExpressAdView topNativeAdView;
    public static NativeExpressAdView bottomNativeAdView;
    /** The lock screen's banner and left-ad containers, shown or hidden by their ads' results. */
    public static View bannerAdLayout;
    public static View primaryAdLayout;

    public static AdView homeBannerAdView;
    public static AdView detailBannerAdView;
    public static NativeExpressAdView nativeAdView;
    public static NativeExpressAdView nativeHomeAdView;
    public static NativeExpressAdView nativeBottomAdView;
    /** The ad rows that WeatherUtils.insertAdPlaceholders puts between the list items. */
    public static NativeExpressAdView firstAdPlaceholder;
    public static NativeExpressAdView secondAdPlaceholder;
    public static boolean bannerAdLoaded;
    public static boolean nativeAdAvailable;
    public static boolean showAdsTwo;
    public static boolean showNativeHomePage;
}
