package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. The style argument (0, 100, 101, 102 in the callers) picks no special look here;
 * every style shows the same plain toast.
 */
public class CustomToast {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message, int style) {
        showToast(context, message);
    }

    public static void showToast(Context context, int resId, int style) {
        showToast(context, context.getString(resId));
    }
}
