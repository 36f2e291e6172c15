/*
 * Static helpers for the weather screens: unit conversions, condition codes mapped to drawables
 * and localized text, time formatting per zone, ad view placement, share and settings intents,
 * system status checks and a compressed text encoding. Most methods stand alone. The one piece of
 * shared state is the static progress dialog, which showProgress replaces only after
 * dismissProgress has closed the previous one. encodeCompressed runs text through gzip, Base64,
 * random padding and URL encoding. decodeCompressed strips the padding, Base64-decodes, gunzips
 * through decodeResponse and then URL-decodes. insertAdPlaceholders and isAdPosition agree on one
 * layout: an ad slot after every two content items.
 */
package com.lantarex.weather.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lantarex.weather.MainActivity;
import com.lantarex.weather.R;
import com.lantarex.weather.models.Weather.WeatherEntity;
import com.lantarex.weather.service.ServiceLockScreen;
import com.lantarex.weather.weather.WeatherConstants;
import com.utility.DebugLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class WeatherUtils {
    /**
     * The one dialog tracked by showProgress and dismissProgress; it is null when none is open.
     */
    private static ProgressDialog progressDialog;

    /**
     * Divides by miles per kilometre, e.g. 10 miles / 0.62137 ≈ 16.09 km.
     */
    public static double milesToKm(double distanceInMiles) {
        return distanceInMiles / 0.62137;
    }

    /**
     * Maps a condition code to a widget background. Unmatched codes keep default_bg_widget, and a
     * null code throws NullPointerException in the string switch.
     */
    public static int getWidgetBgRes(String summary) {
        int drawable = R.drawable.default_bg_widget;
        switch (summary) {
            case "clear-day":
                drawable = R.drawable.clear_day_widget_bg;
                break;
            case "clear-night":
                drawable = R.drawable.clear_night_widget_bg;
                break;
            case "cloudy":
                drawable = R.drawable.cloudy_widget_bg;
                break;
            case "fog":
                drawable = R.drawable.fog_widget_bg;
                break;
            case "night":
                drawable = R.drawable.night_widget_bg;
                break;
            case "partly-cloudy-day":
                drawable = R.drawable.partly_cloudy_day_widget_bg;
                break;
            case "partly-cloudy-night":
                drawable = R.drawable.partly_cloudy_night_widget_bg;
                break;
            case "rain":
                drawable = R.drawable.rain_widget_bg;
                break;
            case "sleet":
                drawable = R.drawable.sleet_widget_bg;
                break;
            case "snow":
                drawable = R.drawable.snow_widget_bg;
                break;
            case "wind":
                drawable = R.drawable.wind_widget_bg;
                break;
        }
        return drawable;
    }

    public static String getWindDirection(double degree, Context context) {
        // The 16 compass point labels run clockwise from north, each covering 22.5 degrees.
        String[] windDirections = new String[]{
                context.getString(R.string.direction_north),
                context.getString(R.string.direction_north_north_east),
                context.getString(R.string.direction_north_east),
                context.getString(R.string.direction_east_north_east),
                context.getString(R.string.direction_east),
                context.getString(R.string.direction_east_south_east),
                context.getString(R.string.direction_south_east),
                context.getString(R.string.direction_south_south_east),
                context.getString(R.string.direction_south),

                context.getString(R.string.direction_south_south_west),
                context.getString(R.string.direction_south_west),
                context.getString(R.string.direction_west_south_west),
                context.getString(R.string.direction_west),

                context.getString(R.string.direction_west_north_west),
                context.getString(R.string.direction_north_west),
                context.getString(R.string.direction_north_norh_west)};
        // Adding half a sector (11.25) centres each sector on its point before truncation. 30
        // degrees gives 41.25 / 22.5 = 1.83, index 1, north-north-east. 350 gives 16.06, which %
        // 16 wraps to 0, north. Degrees below -11.25 produce a negative index and throw.
        return windDirections[(int)((degree + 11.25) / 22.5) % 16];
    }

    /**
     * 1 inch / 0.03937 ≈ 25.4 mm.
     */
    public static double inchesToMm(double valueInInches) {
        return valueInInches / .03937;
    }

    /**
     * 212 °F gives (212 - 32) / 1.8 = 100 °C.
     */
    public static double fahrenheitToCelsius(double tempInFahrenheit) {
        return (tempInFahrenheit - 32) / 1.8;
    }

    /**
     * Draws each of len characters uniformly from the 62-character alphanumeric alphabet;
     * encodeCompressed uses the result as padding.
     */
    private static String randomString(int len) {
        final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        SecureRandom rnd = new SecureRandom();
        StringBuffer sb = new StringBuffer(len);
        for (int i = 0; i < len; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }

    /**
     * Takes milliseconds and reads the 0-23 hour in the device's default time zone; 12 and later
     * counts as PM. getAmPmForZone is the seconds-and-zone variant.
     */
    public static String getAmPm(long time) {
        SimpleDateFormat mFormat = new SimpleDateFormat("H");
        int hour = Integer.parseInt(mFormat.format(time));
        return hour >= 12 ? "PM" : "AM";
    }

    /**
     * The input is in seconds and is scaled to milliseconds; the output uses the 24-hour clock. An
     * unknown zone ID falls back to GMT, as TimeZone.getTimeZone does.
     */
    public static String formatTime(long timeInSeconds, String timeZone) {
        SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");
        mFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        return mFormat.format(timeInSeconds * 1000L);
    }

    public static String getDayName(long dateInTm, String timezone, Context mContext) {
        String dayName = "";
        // Resolves the weekday of the seconds timestamp in the given zone, so the same instant can
        // yield different names in different zones.
        GregorianCalendar mCalendar = new GregorianCalendar(TimeZone.getTimeZone(timezone));
        mCalendar.setTimeInMillis(dateInTm * 1000L);
        switch (mCalendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                dayName = mContext.getString(R.string.day_monday);
                break;
            case Calendar.TUESDAY:
                dayName = mContext.getString(R.string.day_tuesday);
                break;
            case Calendar.WEDNESDAY:
                dayName = mContext.getString(R.string.day_wednesday);
                break;
            case Calendar.THURSDAY:
                dayName = mContext.getString(R.string.day_thursday);
                break;
            case Calendar.FRIDAY:
                dayName = mContext.getString(R.string.day_friday);
                break;
            case Calendar.SATURDAY:
                dayName = mContext.getString(R.string.day_saturday);
                break;
            case Calendar.SUNDAY:
                dayName = mContext.getString(R.string.day_sunday);
                break;
        }
        return dayName;
    }

    /**
     * Replaces known English summaries with localized strings; any other text is returned
     * unchanged, and a null summary throws in the string switch.
     */
    public static String translateSummary(String summary, Context mContext) {
        switch (summary) {
            case "Partly Cloudy":
                summary = mContext.getString(R.string.txt_partly_cloudy);
                break;
            case "Mostly Cloudy":
                summary = mContext.getString(R.string.txt_mostly_cloudy);
                break;
            case "Clear":
                summary = mContext.getString(R.string.txt_clear);
                break;
            case "Overcast":
                summary = mContext.getString(R.string.txt_overcast);
                break;
            case "Rain":
                summary = mContext.getString(R.string.txt_rain);
                break;
            case "Rain and Breezy":
                summary = mContext.getString(R.string.txt_rain_breezy);
                break;
            case "Heavy Rain":
                summary = mContext.getString(R.string.heavy_rain);
                break;
            case "Light Rain":
                summary = mContext.getString(R.string.txt_light_rain);
                break;
            case "Drizzle":
                summary = mContext.getString(R.string.txt_dizzle);
                break;
        }
        return summary;
    }

    /**
     * Formats the current instant in the given zone with a Joda pattern. DateTimeZone.forID throws
     * IllegalArgumentException for an unknown ID, unlike the TimeZone-based helpers, which fall
     * back to GMT.
     */
    public static String formatNow(String timeZone, String pattern) {
        DateTimeFormatter fmt = DateTimeFormat.forPattern(pattern);
        DateTimeZone dt = DateTimeZone.forID(timeZone);
        return new DateTime().withZone(dt).toString(fmt);
    }

    /**
     * Turns a response body into text, gunzipping only when the first two bytes carry the gzip
     * header. Null, empty or undecodable input gives "".
     */
    private static String decodeResponse(byte[] response) {
        String jsonResponse = "";
        if (response == null || response.length == 0) {
            return jsonResponse;
        }
        try {
            // A one-byte array makes isGzip index past its end, and the catch below turns that
            // into an empty result.
            if (isGzip(response)) {
                GZIPInputStream gStream = new GZIPInputStream(new ByteArrayInputStream(response));
                BufferedReader reader = new BufferedReader(new InputStreamReader(gStream, "UTF-8"));
                StringBuffer outStr = new StringBuffer();
                String line;
                // readLine drops line terminators, so a multi-line payload comes back joined into
                // one line.
                while ((line = reader.readLine()) != null) {
                    outStr.append(line);
                }
                jsonResponse = outStr.toString();
            } else {
                // Bytes that are not gzipped are decoded with the platform default charset.
                jsonResponse = new String(response);
            }
        } catch (Exception e) {

        }
        return jsonResponse;
    }

    /**
     * Closes the tracked dialog if it is showing and forgets it, so the next showProgress starts
     * fresh; repeated calls do nothing.
     */
    public static void dismissProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The field is cleared even when the dialog is not showing, so a dialog whose
                // show() failed is not kept.
                progressDialog = null;
            }
        } catch (Exception e) {

        }
    }

    public static void toggleKeyboard(Activity mActivity, boolean show) {
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens while no view has focus, whether show is true or false.
        if (mActivity.getCurrentFocus() != null) {
            if (show)
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            else
                inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Loads the drawable resource itself, with the same ID as placeholder and error image and
     * animation turned off. A null context returns early, and loading errors are only logged.
     */
    public static void loadImage(Context context, int placeholderResId, final ImageView imageView) {
        if (context == null) return;
        try {
            Glide.with(context)
                    .load(Integer.valueOf(placeholderResId))
                    .dontAnimate()
                    .error(placeholderResId)
                    .placeholder(placeholderResId)
                    .into(imageView);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Sizes a view as a percentage of the screen, e.g. 50% of a 1080-pixel width gives 540.
     * Passing -1 leaves that dimension unchanged, and integer division rounds down.
     */
    public static void setViewSize(Context context, View view, int widthPercent, int heightPercent) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        if (heightPercent != -1)
            view.getLayoutParams().height = (screenHeight * heightPercent) / 100;
        if (widthPercent != -1)
            view.getLayoutParams().width = (screenWidth * widthPercent) / 100;
    }

    /**
     * Moves the banner into the container. It first detaches the banner from any earlier parent,
     * because a view can have only one parent and addView would throw. AdVisibilityListener then
     * shows or hides the container when loading finishes, and a null ad hides it at once.
     */
    public static void showAd(ViewGroup adViewContainer, AdView mAdView) {
        if (mAdView != null) {
            adViewContainer.removeAllViews();
            if (mAdView.getParent() != null)
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            mAdView.setAdListener(new AdVisibilityListener(adViewContainer));
            adViewContainer.addView(mAdView);
        } else {
            adViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reparents like showAd, but only an enabled ad view is added and shown; a disabled one is
     * detached from its old parent while the container stays as it was.
     */
    public static void showNativeAd(ViewGroup adViewContainer, NativeExpressAdView mNativeAdvanceAdView) {
        if (mNativeAdvanceAdView != null) {
            if (mNativeAdvanceAdView.getParent() != null)
                ((ViewGroup) mNativeAdvanceAdView.getParent()).removeView(mNativeAdvanceAdView);
            if (mNativeAdvanceAdView.isEnabled()) {
                adViewContainer.setVisibility(View.VISIBLE);
                adViewContainer.removeAllViews();
                adViewContainer.addView(mNativeAdvanceAdView);
            }
        } else {
            adViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Inserts an ad placeholder after every two items, alternating firstAdPlaceholder and
     * secondAdPlaceholder. A list of two or fewer items gets one firstAdPlaceholder at its end.
     */
    public static void insertAdPlaceholders(List<Object> list) {
        int offset = 0;
        if (list.size() > 2) {
            boolean nextIsFirst = true;
            // index walks original positions two at a time while list.size() grows with each
            // insert, and offset counts inserts so far to shift the target. For [a,b,c,d,e], index
            // 2 inserts F at 2, index 4 inserts S at 5, giving [a,b,F,c,d,S,e], and index 6 then
            // fails the size check.
            for (int index = 2; index < list.size(); index = index + 2) {
                // The <= check allows appending at the end, so [a,b,c,d] becomes [a,b,F,c,d,S].
                if (index + offset <= list.size()) {
                    if (nextIsFirst) {
                        list.add(index + offset, WeatherConstants.firstAdPlaceholder);
                        nextIsFirst = false;
                        offset++;
                    } else {
                        nextIsFirst = true;
                        list.add(index + offset, WeatherConstants.secondAdPlaceholder);
                        offset++;
                    }
                }
            }
        } else {
            list.add(WeatherConstants.firstAdPlaceholder);
        }
    }

    /**
     * Reports whether a position holds an ad in a list laid out by insertAdPlaceholders, with
     * listsize including the placeholders. Above two items the ad positions are 2, 5, 8 and so on;
     * otherwise only the last position is an ad.
     */
    public static boolean isAdPosition(int position, int listsize) {
        if (listsize > 2) {
            List<Integer> positionList = new ArrayList<>();
            int mCount = 0;
            // mCount counts items since the last ad slot, and the third one resets it and is
            // recorded. Counts 0 and 1 raise it to 2, so count 2 is recorded, then 5, then 8.
            for (int count = 0; count < listsize; count++) {
                if (mCount > 0 && mCount % 2 == 0) {
                    mCount = 0;
                    positionList.add(count);
                } else {
                    mCount++;
                }
            }
            for (int pos : positionList) {
                if (position == pos)
                    return true;
            }
        } else {
            return position == listsize - 1;
        }
        return false;
    }

    /**
     * True only when an active network exists and reports itself connected; any exception also
     * gives false.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isConnected = false;

            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                isConnected = true;
            }
            return isConnected;
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isServiceRunning(Context mContext, Class<?> serviceClass) {
        boolean serviceRunning = false;
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the fully qualified class name against every running service the
        // ActivityManager reports, and logs the first match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                DebugLog.loge(service.service.getClassName() + " is running");
                serviceRunning = true;
                break;
            }
        }
        return serviceRunning;
    }

    /**
     * Checks whether the app may draw over other apps; always true below Android M.
     *
     * @param context
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean canDrawOverlays(Context context) {
        boolean canDrawOverlays = true;
        // The SDK check guards Settings.canDrawOverlays, which exists only from API 23, matching
        // the @TargetApi annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context))
                canDrawOverlays = false;
        }
        return canDrawOverlays;
    }

    /**
     * Request user to Enable overlap settings
     *
     * @param context
     */
    public static void requestOverlayPermission(Context context) {
        // Only an Activity can receive the result, so other contexts do nothing. The outcome
        // arrives in MainActivity.onActivityResult.
        if (context instanceof Activity) {
            // The package: URI opens the overlay setting for this app rather than the list of all
            // apps.
            Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(i, MainActivity.REQUEST_OVERLAY_PERMISSION);
        }
    }

    public static boolean isProcessRunning(Context mContext, String processName) {

        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context
                .ACTIVITY_SERVICE);
        // Matches the exact process name among the processes getRunningAppProcesses returns.
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        boolean isRunning = false;
        for (int i = 0; i < list.size(); i++
                ) {
            if (list.get(i).processName.equals(processName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Maps a condition code to the large icon. Codes with no branch that sets it, including
     * cloudy, night and sleet, keep ic_cloudy_max.
     */
    public static int getMaxIconRes(String iconName) {
        int drawable = R.drawable.ic_cloudy_max;
        switch (iconName) {
            case "clear-day":
                drawable = R.drawable.ic_sun_max;
                break;
            case "clear-night":
                drawable = R.drawable.ic_sleep_max;
                break;
            case "cloudy":
                //do nothing
                break;
            case "fog":
                drawable = R.drawable.ic_fog_max;
                break;
            case "night":
                break;
            case "partly-cloudy-day":
                drawable = R.drawable.ic_partly_cloudy_day_max;
                break;
            case "partly-cloudy-night":
                drawable = R.drawable.ic_partly_cloudy_night_max;
                break;
            case "rain":
                drawable = R.drawable.ic_rain_max;
                break;
            case "sleet":
                break;
            case "snow":
                drawable = R.drawable.ic_snow_max;
                break;
            case "wind":
                drawable = R.drawable.ic_wind_max;
                break;
        }
        return drawable;
    }

    /**
     * Maps a condition code to the full-screen background; unmatched codes keep bg1.
     */
    public static int getBackgroundRes(String iconName) {
        int drawable = R.drawable.bg1;
        switch (iconName) {
            case "clear-day":
                drawable = R.drawable.clear_day_bg;
                break;
            case "clear-night":
                drawable = R.drawable.clear_night_bg;
                break;
            case "cloudy":
                drawable = R.drawable.cloudy_bg;
                break;
            case "fog":
                drawable = R.drawable.fog_bg;
                break;
            case "night":
                drawable = R.drawable.night_bg;
                break;
            case "partly-cloudy-day":
                drawable = R.drawable.partly_cloudy_day_bg;
                break;
            case "partly-cloudy-night":
                drawable = R.drawable.partly_cloudy_night_bg;
                break;
            case "rain":
                drawable = R.drawable.rain_bg;
                break;
            case "sleet":
                drawable = R.drawable.sleet_bg;
                break;
            case "snow":
                drawable = R.drawable.snow_bg;
                break;
            case "wind":
                drawable = R.drawable.wind_bg;
                break;
        }
        return drawable;
    }

    /**
     * Small-icon counterpart of getMaxIconRes, with the same fallbacks to ic_cloudy_min.
     */
    public static int getMinIconRes(String iconName) {
        int drawable = R.drawable.ic_cloudy_min;
        switch (iconName) {
            case "clear-day":
                drawable = R.drawable.ic_sun_min;
                break;
            case "clear-night":
                drawable = R.drawable.sleep_min;
                break;
            case "cloudy":
                //do nothing
                break;
            case "fog":
                drawable = R.drawable.ic_fog_min;
                break;
            case "night":
                break;
            case "partly-cloudy-day":
                drawable = R.drawable.partly_day_min;
                break;
            case "partly-cloudy-night":
                drawable = R.drawable.partly_night_min;
                break;
            case "rain":
                drawable = R.drawable.rain_min;
                break;
            case "sleet":
                break;
            case "snow":
                drawable = R.drawable.snow_min;
                break;
            case "wind":
                drawable = R.drawable.wind_min;
                break;
        }
        return drawable;
    }

    /**
     * Unlike the neighbouring helpers this takes milliseconds, not seconds. The pattern gives the
     * abbreviated weekday, a dot, then month/day/year.
     */
    public static String formatFullDate(long time, String timeZone) {
        SimpleDateFormat mFormat = new SimpleDateFormat("EEE.MM/dd/yyyy");
        mFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        return mFormat.format(time);
    }

    /**
     * Uses the 01-12 hour with no AM/PM marker; pair it with getAmPmForZone for the same timestamp
     * and zone.
     */
    public static String formatTime12h(long timeInSeconds, String timeZone) {
        SimpleDateFormat mFormat = new SimpleDateFormat("hh:mm");
        mFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        return mFormat.format(timeInSeconds * 1000L);
    }

    /**
     * Collects a share intent, in a fixed order, for each target fragment that matches an
     * installed app. The first one found becomes the chooser's main intent and the rest go in
     * EXTRA_INITIAL_INTENTS. When none match, nothing starts.
     */
    public static void shareApp(Context context) {
        if (context == null) return;
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent;
        shareIntent = createShareIntent(context, "facebook");
        if (shareIntent != null) {
            targetedShareIntents.add(shareIntent);
        }
        shareIntent = createShareIntent(context, "twitter");
        if (shareIntent != null) {
            targetedShareIntents.add(shareIntent);
        }
        shareIntent = createShareIntent(context, "plus");
        if (shareIntent != null) {
            targetedShareIntents.add(shareIntent);
        }
        shareIntent = createShareIntent(context, "line");
        if (shareIntent != null) {
            targetedShareIntents.add(shareIntent);
        }
        shareIntent = createShareIntent(context, "zalo");
        if (shareIntent != null) {
            targetedShareIntents.add(shareIntent);
        }
        shareIntent = createShareIntent(context, "gmail");
        if (shareIntent != null) {
            targetedShareIntents.add(shareIntent);
        }
        if (!targetedShareIntents.isEmpty()) {
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share app");
            // NEW_TASK lets a context that is not an Activity start the chooser.
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
            context.startActivity(chooserIntent);
        }
    }

    /**
     * Closes any previous dialog first so only one is tracked at a time; exceptions while creating
     * or showing are swallowed.
     */
    public static void showProgress(Context context, String message) {
        dismissProgress();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * Reads the global nativeAdAvailable flag rather than the view's own enabled state. When the
     * flag is set, mAdView must be non-null because it is dereferenced.
     */
    public static void showNativeAdIfEnabled(ViewGroup adContainer, NativeExpressAdView mAdView) {
        if (WeatherConstants.nativeAdAvailable) {
            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            if (mAdView.getParent() != null)
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            adContainer.addView(mAdView);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an ACTION_SEND intent bound to the first resolved activity whose package or class
     * name, lowercased, contains the fragment; it returns null when none matches.
     */
    public static Intent createShareIntent(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // One target gets a wildcard MIME type and the rest get text/plain. The type also decides
        // which activities the query below finds.
        if (packageName.equals("gmail")) {
            intent.setType("*/*");
        } else {
            intent.setType("text/plain");
        }
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        boolean hasPackage = false;
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains(packageName) ||
                        info.activityInfo.name.toLowerCase().contains(packageName)) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Android Weather app");
                    intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.example.weather");
                    intent.setPackage(info.activityInfo.packageName);
                    hasPackage = true;
                    break;
                }
            }
        }
        return hasPackage ? intent : null;
    }

    /**
     * Takes milliseconds and formats in the device's default time zone.
     */
    public static String formatDateWithPattern(long timeInMiliSeconds, String pattern) {
        return new SimpleDateFormat(pattern).format(timeInMiliSeconds);
    }

    /**
     * Shows a seconds timestamp as month/day in the given zone.
     */
    public static String formatDayDate(long timeInSeconds, String timeZone) {
        SimpleDateFormat mFormat = new SimpleDateFormat("MM/dd");
        mFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        return mFormat.format(timeInSeconds * 1000L);
    }

    /**
     * Reads the 0-23 hour of a seconds timestamp in the given zone; 12 and later is PM.
     */
    public static String getAmPmForZone(long timeInSeconds, String timeZone) {
        SimpleDateFormat mFormat = new SimpleDateFormat("H");
        mFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        int hour = Integer.parseInt(mFormat.format(timeInSeconds * 1000L));
        return hour >= 12 ? "PM" : "AM";
    }

    // Gzips and Base64-encodes the text, then pads it with random characters at the start,
    // after the tenth character and at the end.
    public static String encodeCompressed(String jsonString) {
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline. Those are
        // removed only after the padding is placed, and the first ten characters come before any
        // break.
        String encoded = Base64.encodeToString(gzipCompress(jsonString), Base64.DEFAULT);
        // After this line and the next, the layout is 5 random, the first 10 encoded, 5 random,
        // the rest of the encoded text, 5 random. decodeCompressed removes the padding by
        // position.
        encoded = encoded.substring(0, 10) + randomString(5) + encoded.substring(10);
        // URL encoding turns the Base64 characters +, / and = into percent escapes.
        return urlEncode((randomString(5) + encoded + randomString(5)).replace("\n", ""));
    }

    // Reverses encodeCompressed by removing the random padding before decoding.
    public static String decodeCompressed(String content) {
        // Stays null for null or empty input and for any failure, such as input shorter than the
        // padding.
        String decoded = null;
        try {
            if (content != null && !content.isEmpty()) {
                String jsonToDecode = content;
                // For a padded string R1 E10 R2 REST R3, dropping the last 5 and the first 5
                // leaves E10 R2 REST. Cutting characters 10 to 14 then leaves E10 REST.
                jsonToDecode = jsonToDecode.substring(0, jsonToDecode.length() - 5);
                jsonToDecode = jsonToDecode.substring(5);
                jsonToDecode = jsonToDecode.substring(0, 10) + jsonToDecode.substring(15);
                // The gunzipped text is URL-decoded last; decodeResponse gives an empty string
                // when the bytes do not decompress.
                decoded = urlDecode(decodeResponse(Base64.decode(jsonToDecode, Base64.DEFAULT)));
            }
        } catch (Exception e) {

        }
        return decoded;
    }

    private static byte[] gzipCompress(String jsonString) {
        byte[] compressed = null;
        try {
            // Closing the gzip stream before toByteArray writes the gzip trailer, and reading
            // earlier would give a truncated stream. Returns null if compression throws.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(jsonString.length());
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
            gZIPOutputStream.write(jsonString.getBytes("UTF-8"));
            gZIPOutputStream.close();
            compressed = outputStream.toByteArray();
            outputStream.close();
        } catch (Exception e) {

        }
        return compressed;
    }

    public static String urlEncode(String value) {
        try {
            // Null passes through and a failed encoding returns the input unchanged; URLEncoder
            // turns spaces into +.
            return value == null ? null : URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static String urlDecode(String value) {
        try {
            // Null passes through, and a malformed escape, which makes URLDecoder throw, returns
            // the input unchanged.
            return value == null ? null : URLDecoder.decode(value, "utf-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider; network-based location is not considered.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void openFlashlightAppPage(Context context) {
        try {
            // The store-app URI is tried first. If no activity handles it,
            // ActivityNotFoundException leads to the browser fallback below, and a failure there
            // propagates to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.example.flashlight")));
        } catch (ActivityNotFoundException e) {
            // No store app installed, fall back to the web page
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.flashlight")));
        }
    }

    public static void stopLockScreen(Context mContext) {
        try {
            // Stops ServiceLockScreen only when isServiceRunning reports it; any error is ignored.
            if (isServiceRunning(mContext, ServiceLockScreen.class)) {
                Intent stopIntent = new Intent(mContext, ServiceLockScreen.class);
                mContext.stopService(stopIntent);
            }

        } catch (Exception e) {
        }
    }

    // Checks the two GZIP magic header bytes.
    private static boolean isGzip(byte[] response) {
        // GZIP_MAGIC holds the header little-endian, so byte 0 must equal its low byte and byte 1
        // its high byte. The array needs at least two bytes.
        return (response[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) && (response[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
    }

    public static WeatherEntity parseWeather(String json) {
        // Parses in two steps, text to JsonObject and then to WeatherEntity via WeatherEntityType.
        // Malformed JSON prints the stack trace and returns null.
        WeatherEntity weatherEntity = null;
        try {
            Gson gson = new Gson();
            JsonObject mJsonObject = gson.fromJson(json, JsonObject.class);
            weatherEntity = gson.fromJson(mJsonObject,
                    new WeatherEntityType().getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherEntity;
    }
}
