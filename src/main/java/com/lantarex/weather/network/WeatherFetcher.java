/*
 * Requests forecast data for a pair of coordinates through ApiRequester.enqueueRequest, so the
 * callback gets decoded results under this fetcher's request type. The two public fetches skip the
 * request when the data is younger than 5 or 30 minutes. A request is also refused while
 * inProgress is set. Nothing here clears inProgress, so callers must call setInProgress(false)
 * after each response, or later fetches are refused.
 */
package com.lantarex.weather.network;

import android.util.Log;

import com.lantarex.weather.util.WeatherUtils;

public class WeatherFetcher {

    // Whether a weather request has already been sent
    private boolean inProgress = false;
    // Callback to notify completion with response, or error
    private ResponseCallback callback;

    private RequestType requestType = RequestType.WEATHER_REQUEST;

    public WeatherFetcher(ResponseCallback callback) {
        this.callback = callback;
    }

    public WeatherFetcher(RequestType type, ResponseCallback callback) {
        this.callback = callback;
        requestType = type;
    }

    private void requestWeather(double latitude, double longitude) {
        if (inProgress) {
            // A refusal is reported as -101 with an empty message, the same code the freshness
            // checks use, so callers can't tell the two apart by code.
            if (callback != null) callback.onError(requestType, -101, "");
            return;
        }
        inProgress = true;
        ApiRequester requester = new ApiRequester();
        String url = UrlBuilder.forecastUrl(latitude, longitude);
        // The tag includes the type name, such as GET_WEATHER_DATAWIDGET_WEATHER, so cancelling
        // earlier requests only hits those of the same type.
        requester.enqueueRequest(url, "GET_WEATHER_DATA" + requestType.toString(), true, callback, requestType);
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public void fetchWeatherIfOlderThan5Min(double latitude, double longitude, long updatedTime) {
        // 300000 ms is 5 minutes. If the data was updated at 12:00:00 and it is now 12:03:00, the
        // gap is 180000, so no request is sent. An updatedTime of 0 skips this check. A time ahead
        // of the clock gives a negative gap, which also counts as fresh.
        if (updatedTime > 0 && (System.currentTimeMillis() - updatedTime) < 300000) {
            Log.e(this.getClass().getSimpleName(), "\nRETURN WHEN request lower 5 minutes:: \nCurrent Time: "
                    + WeatherUtils.formatDateWithPattern(System.currentTimeMillis(), "HH:mm:ss")
                    + "\nUpdated Time: " + WeatherUtils.formatDateWithPattern(updatedTime, "HH:mm:ss"));
            if (callback != null) callback.onError(requestType, -101, "");
            return;
        }
        requestWeather(latitude, longitude);
    }



    public void fetchWeatherIfOlderThan30Min(double latitude, double longitude, long updatedTime) {

        // 1800000 ms is 30 minutes; otherwise the same rules apply as in the 5-minute variant.
        if (updatedTime > 0 && (System.currentTimeMillis() - updatedTime) < 1800000) {
            Log.e(this.getClass().getSimpleName(), "\nRETURN WHEN request lower 30 minutes:: \nCurrent Time: "
                    + WeatherUtils.formatDateWithPattern(System.currentTimeMillis(), "HH:mm:ss")
                    + "\nUpdated Time: " + WeatherUtils.formatDateWithPattern(updatedTime, "HH:mm:ss"));
            if (callback != null) callback.onError(requestType, -101, "");
            return;
        }
        requestWeather(latitude, longitude);
    }
}
