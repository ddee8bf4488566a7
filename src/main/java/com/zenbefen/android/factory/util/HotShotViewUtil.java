package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialogs of the hot-shot screens.
 */
public class HotShotViewUtil {

    /**
     * Shows a progress dialog and returns it; the caller dismisses it.
     */
    public static Dialog showProgress(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
