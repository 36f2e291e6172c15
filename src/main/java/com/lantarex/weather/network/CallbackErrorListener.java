/*
 * Volley error listener for raw-body requests. It logs the error and its stack trace, then maps
 * the error's class to a fixed numeric code. That code goes to the ResponseCallback with the
 * message "Network Error" and the request type the listener was built with.
 */
package com.lantarex.weather.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

class CallbackErrorListener implements Response.ErrorListener {
    final ApiRequester owner;
    final ResponseCallback callback;
    final RequestType requestType;

    CallbackErrorListener(ApiRequester owner, ResponseCallback callback, RequestType requestType) {
        this.owner = owner;
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("VolleyError", error.toString());
        error.printStackTrace();
        if (error instanceof TimeoutError) {
            this.callback.onError(this.requestType, 408, "Network Error");
        } else if (error instanceof NoConnectionError) {
            this.callback.onError(this.requestType, 201, "Network Error");
        } else if (error instanceof AuthFailureError) {
            this.callback.onError(this.requestType, 401, "Network Error");
        } else if (error instanceof ServerError) {
            this.callback.onError(this.requestType, 100, "Network Error");
        } else if (error instanceof NetworkError) {
            this.callback.onError(this.requestType, 102, "Network Error");
        } else if (error instanceof ParseError) {
            // A VolleyError of any other class matches no branch, and then the callback is not
            // called at all.
            this.callback.onError(this.requestType, 103, "Network Error");
        }
    }
}
