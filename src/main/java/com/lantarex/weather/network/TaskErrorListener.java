package com.lantarex.weather.network;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TaskErrorListener implements Response.ErrorListener {
    final ApiRequester owner;
    final AsyncTask task;

    TaskErrorListener(ApiRequester owner, AsyncTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // A failed request goes in as an empty answer, which the task reports as a failure.
        this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }
}
