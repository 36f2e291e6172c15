/*
 * Sends GET requests through the application's shared Volley queue. There are three variants,
 * which differ in where the body goes: enqueueTask hands the decoded body to an AsyncTask,
 * enqueueRequest hands it decoded to a ResponseCallback, and enqueueIpRequest hands the raw body
 * to a ResponseCallback. Each variant builds its request and listeners, fixes the timeout and
 * caching, and may cancel earlier requests that share the tag. It then queues the request under
 * that tag. BaseApplication.onCreate must already have run, since getInstance supplies the queue.
 */
package com.lantarex.weather.network;

import android.os.AsyncTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

public class ApiRequester {

    public ApiRequester() {

    }

    public void enqueueTask(String url, String tag, boolean shouldCancelPrevious, AsyncTask<Object, Object, Object[]> delegateTask) {

        StringRequest stringRequest = new TaskStringRequest(this, Request.Method.GET, url,
                new TaskSuccessListener(this, delegateTask), new TaskErrorListener(this, delegateTask));
        // The policy sets a 15000 ms timeout with 0 retries, so a request that gets no answer
        // within 15 seconds fails once with a TimeoutError. With no retries, the 1.0 backoff
        // multiplier has no effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        stringRequest.setShouldCache(false);
        // Adding request to request queue
        if (shouldCancelPrevious) {
            // Volley delivers no callbacks for cancelled requests, so after this only the newest
            // request with this tag can report back.
            BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
        }
        BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

    public void enqueueRequest(String url, String tag, boolean shouldCancelPrevious, ResponseCallback delegateCallback, RequestType requestType) {

        // The success listener here decodes the body before the callback sees it. The error
        // listener reports a code per Volley error class.
        StringRequest stringRequest = new DecodedStringRequest(this, Request.Method.GET, url,
                new DecodedSuccessListener(this, delegateCallback, requestType),
                new DecodedErrorListener(this, delegateCallback, requestType));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        stringRequest.setShouldCache(false);
        // Adding request to request queue
        if (shouldCancelPrevious) {
            BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
        }
        BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

    public void enqueueIpRequest(String url, String tag, boolean shouldCancelPrevious, ResponseCallback delegateCallback, RequestType requestType) {
        // This variant hands the body to the callback unchanged, not decoded.
        StringRequest stringRequest = new CallbackStringRequest(this, Request.Method.GET, url,
                new CallbackSuccessListener(this, delegateCallback, requestType),
                new CallbackErrorListener(this, delegateCallback, requestType));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        stringRequest.setShouldCache(false);

        if (shouldCancelPrevious) {
            BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
        }
        BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
    }

}
