package com.utility;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;

/**
 * Small replacement for the utility library's helpers, which are not served: date formatting with
 * SimpleDateFormat in the default zone, and a short toast.
 */
public class UtilsLib {

    public static String getDateTime(long timeInMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(timeInMillis);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
