package com.utility;

import android.util.Log;

/**
 * Small replacement for the utility library's debug logger, which is not served: it writes to
 * android.util.Log under one tag.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void loge(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void loge(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
