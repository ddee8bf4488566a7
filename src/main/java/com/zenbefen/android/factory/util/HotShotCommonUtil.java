package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;

/**
 * Shared actions of the hot-shot lists: pictures, user pages and login.
 */
public class HotShotCommonUtil {

    /** Loads the picture (host + dir + filepath + filename) at w x h; placeholder while loading. */
    public static void loadImage(Context context, ImageData data, ImageView imageView, int w, int h, int placeholder) {
        SpotUtil.loadImage(context, data, imageView, w, h, placeholder);
    }

    /** Opens a user's page (bundle "user_id") in the community sign. */
    public static void goToHomePage(Context context, String sign, Bundle bundle) {
        Go2Util.goTo(context, Go2Util.join(sign, "HotShotUserHome", null), "", "", bundle);
    }

    public static void goLogin(Context context, String sign) {
        Go2Util.goTo(context, Go2Util.join(sign, "Login", null), "", "", null);
    }
}
