package com.zenbefen.android.factory;

import android.app.Activity;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

/**
 * The hot-shot camera screen. While it is open, instance holds it, so the filter step it leads
 * to can close it on "next".
 */
public class CameraActivity extends BaseSimpleActivity {
    public static Activity instance;
}
