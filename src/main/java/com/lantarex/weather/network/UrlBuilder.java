/*
 * Builds request addresses. Most go through the proxy at apiUrl(): a plain query of version, a
 * numeric type, app_id and the real target address as request is passed through
 * WeatherUtils.encodeCompressed and sent as the single param value. Type 1 is used for the IP key
 * fetch, 4 for geocoding in both directions and 2 for the forecast. Only ipFindUrl addresses the
 * location service directly.
 */
package com.lantarex.weather.network;

import com.lantarex.weather.util.WeatherUtils;
import com.utility.DebugLog;

public class UrlBuilder {

    /**
     * The weather service's address. The setting (system property) "weather.api.url" points it
     * elsewhere, such as at a stand-in server on this machine.
     */
    static String apiUrl() {
        return System.getProperty("weather.api.url", "https://weather-api.example/public/api.php");
    }

    /**
     * The IP location service's address, set by "weather.ip.url" the same way.
     */
    static String ipUrl() {
        return System.getProperty("weather.ip.url", "https://ipfind.co/me");
    }

    public static String ipFindMeUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("version=1&");
        builder.append("type=1");
        builder.append("&app_id=").append("YOUR_APP_ID");
        // The target is written here instead of coming from ipUrl(), so the weather.ip.url setting
        // affects ipFindUrl only.
        String url = "https://ipfind.co/me?auth=TOH_KEY";
        builder.append("&request=").append(url);
        // The unencoded query is logged just below, before the encoded form is joined to the proxy
        // address.
        String param = WeatherUtils.encodeCompressed(builder.toString());
        DebugLog.loge("URL: " + builder.toString());
        return (apiUrl() + "?param=" + param).trim();
    }

    public static String ipFindUrl(String authKey) {
        // The key is appended as given, with no URL encoding. An empty key gives a query ending in
        // auth=.
        return ipUrl() + "?auth=" + authKey;
    }

    public static String reverseGeocodeUrl(double lat, double lng) {
        StringBuilder builder = new StringBuilder();
        builder.append("version=1&");
        builder.append("type=4");
        builder.append("&app_id=").append("YOUR_APP_ID");
        builder.append("&request=https://maps.googleapis.com/maps/api/geocode/json?");
        // Coordinates use Java's double-to-string form, so 10.5 and -20.25 become
        // latlng=10.5,-20.25.
        builder.append("latlng=").append(lat).append(",").append(lng);
        builder.append("&key=TOH_KEY");
        String param = WeatherUtils.encodeCompressed(builder.toString());
        DebugLog.loge("URL: " + builder.toString());
        return (apiUrl() + "?param=" + param).trim();
    }

    public static String geocodeUrl(String address) {
        StringBuilder builder = new StringBuilder();
        builder.append("version=1&");
        builder.append("type=4");
        builder.append("&app_id=").append("YOUR_APP_ID");
        builder.append("&request=https://maps.googleapis.com/maps/api/geocode/json?");
        // The free-text address goes through WeatherUtils.urlEncode first, while the numeric
        // coordinates in the other builders are appended as they are.
        builder.append("address=").append(WeatherUtils.urlEncode(address));
        builder.append("&key=TOH_KEY");
        String param = WeatherUtils.encodeCompressed(builder.toString());
        DebugLog.loge("URL: " + builder.toString());
        return (apiUrl() + "?param=" + param).trim();
    }

    public static String forecastUrl(double latitude, double longitude) {
        StringBuilder builder = new StringBuilder();
        builder.append("version=1&");
        builder.append("type=2");
        builder.append("&app_id=").append("YOUR_APP_ID");
        builder.append("&request=https://api.forecast.io/forecast/TOH_KEY/");
        // For latitude 51.5 and longitude -0.12, the target path ends in 51.5,-0.12.
        builder.append(latitude).append(",").append(longitude);
        String param = WeatherUtils.encodeCompressed(builder.toString());
        DebugLog.loge("URL: " + builder.toString());
        return (apiUrl() + "?param=" + param).trim();
    }
}
