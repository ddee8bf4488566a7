package com.zenbefen.android.util;

import android.util.Log;

/**
 * Logging under the tag "LogUtil". A null message is logged as "null".
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
