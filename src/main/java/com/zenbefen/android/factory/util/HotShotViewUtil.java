package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;

import com.zenbefen.android.factory.util.ui.DialogUtil;

/**
 * Dialogs of the hot-shot screens.
 */
public class HotShotViewUtil {

    /**
     * Shows a progress dialog and returns it; the caller dismisses it.
     */
    public static Dialog showProgress(Context context, boolean cancelable) {
        return DialogUtil.showProgress(context, "请稍候...", cancelable);
    }
}
