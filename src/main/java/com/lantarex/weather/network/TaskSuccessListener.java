/*
 * Success side of enqueueTask. It decodes the body with WeatherUtils.decodeCompressed and starts
 * the stored AsyncTask on the thread pool, with the decoded text as its only parameter.
 */
package com.lantarex.weather.network;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.lantarex.weather.util.WeatherUtils;

class TaskSuccessListener implements Response.Listener<String> {
    final ApiRequester owner;
    final AsyncTask task;

    TaskSuccessListener(ApiRequester owner, AsyncTask task) {
        this.owner = owner;
        this.task = task;
    }

    /**
     * An AsyncTask can be executed only once, so each enqueueTask call needs a new task, as
     * LocationLookup supplies.
     */
    public void handleResponse(String response) {
        // The decoded response may hold an API key, so it is not logged
        this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, WeatherUtils.decodeCompressed(response));
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }


}
