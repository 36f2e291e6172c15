/*
 * Background step of IP location detection. It takes the fetched key as its first parameter, then
 * either reports failure to the lookup's callback or saves the key and runs the lookup again.
 * Exceptions are caught and dropped, and the result is always an empty array.
 */
package com.lantarex.weather.network;

import android.content.Context;
import android.os.AsyncTask;

import com.lantarex.weather.database.PreferenceHelper;

class LocationKeyTask extends AsyncTask<Object, Object, Object[]> {

    final LocationLookup owner;
    final Context context;

    LocationKeyTask(LocationLookup owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    protected Object[] saveAndLookupKey(Object... objects) {
        try {
            String key = String.valueOf(objects[0]);
            // An empty key, which is what TaskErrorListener passes on failure, or one equal to the
            // saved key ends in error -101. For example, with "" saved and "k1" fetched, "k1" is
            // saved instead and lookupLocation runs again.
            if (key.isEmpty() || key.equals(PreferenceHelper.getApiKeyFindLocation(context))) {
                // This runs inside doInBackground, so the callback is called on the task's worker
                // thread.
                if (owner.callback != null)
                    owner.callback.onError(owner.requestType, -101, "Detect current location failed.");
            } else {
                PreferenceHelper.saveApiKeyFindLocation(context, key);
                owner.lookupLocation(context);
            }
        } catch (Exception ex) {
        }
        return new Object[0];
    }


    @Override
    protected Object[] doInBackground(Object[] params) {
        return saveAndLookupKey(params);
    }


}
