/*
 * Success side of enqueueRequest. It runs the body through WeatherUtils.decodeCompressed and
 * passes the result, not the raw body, to callback.onSuccess with the stored request type.
 */
package com.lantarex.weather.network;

import com.android.volley.Response;
import com.lantarex.weather.util.WeatherUtils;

class DecodedSuccessListener implements Response.Listener<String> {
    final ApiRequester owner;
    final ResponseCallback callback;
    final RequestType requestType;

    DecodedSuccessListener(ApiRequester owner, ResponseCallback callback, RequestType requestType) {
        this.owner = owner;
        this.callback = callback;
        this.requestType = requestType;
    }

    public void deliverDecodedResponse(String response) {
        // Decoding happens on the delivery thread, before the callback receives the text.
        this.callback.onSuccess(this.requestType, WeatherUtils.decodeCompressed(response));
    }

    @Override
    public void onResponse(String response) {
        deliverDecodedResponse(response);
    }


}
