/*
 * Finds the location by IP. If a key is saved, it queries the location service directly and
 * reports to the callback. If not, it first fetches a key through the proxy, and LocationKeyTask
 * saves that key and calls lookupLocation again.
 */
package com.lantarex.weather.network;

import android.content.Context;

import com.lantarex.weather.database.PreferenceHelper;

public class LocationLookup {

    // Callback to notify completion with response, or error
    ResponseCallback callback;
    RequestType requestType = RequestType.CURRENT_LOCATION_IP;
    private boolean detecting = false;

    public LocationLookup(ResponseCallback callback) {
        this.callback = callback;
    }

    private void detectLocationFromNetwork(Context context) {
        detecting = true;
        String url = UrlBuilder.ipFindMeUrl();
        new ApiRequester().enqueueTask(url, "GET_ADDRESS_FROM_NETWORK", true, new LocationKeyTask(this, context));
    }

    public void lookupLocation(final Context context) {

        String authKey = PreferenceHelper.getApiKeyFindLocation(context);
        // detecting is only ever set to true, so once a detection has started, this instance takes
        // the direct branch even while the saved key is empty.
        if (!authKey.isEmpty() || detecting) {
            ApiRequester apiRequester = new ApiRequester();
            String url = UrlBuilder.ipFindUrl(authKey);
            apiRequester.enqueueIpRequest(url, "GET_ADDRESS_FROM_NETWORK", true, callback, requestType);
        } else {
            detectLocationFromNetwork(context);
        }
    }

}
