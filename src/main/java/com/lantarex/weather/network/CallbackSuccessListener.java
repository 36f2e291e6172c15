/*
 * Success side of enqueueIpRequest: it hands the body to callback.onSuccess with the stored
 * request type, without decoding it as the other listeners do.
 */
package com.lantarex.weather.network;

import com.android.volley.Response;

class CallbackSuccessListener implements Response.Listener<String> {
    final ApiRequester owner;
    final ResponseCallback callback;
    final RequestType requestType;

    CallbackSuccessListener(ApiRequester owner, ResponseCallback callback, RequestType requestType) {
        this.owner = owner;
        this.callback = callback;
        this.requestType = requestType;
    }

    /**
     * Runs on Volley's delivery thread, which is the main thread for a queue made by
     * Volley.newRequestQueue.
     */
    public void deliverResponse(String response) {
        this.callback.onSuccess(this.requestType, response);
    }

    @Override
    public void onResponse(String response) {
        deliverResponse(response);
    }


}
