/*
 * Stand-in for XRefreshView's log helper (com.andview.refreshview.utils.LogUtils), which no
 * registry serves: the one member the app calls, writing to Android's log.
 */
package com.andview.refreshview.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "XRefreshView";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
