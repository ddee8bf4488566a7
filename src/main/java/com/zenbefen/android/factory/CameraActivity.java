package com.zenbefen.android.factory;

import android.app.Activity;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

/**
 * Holds the place of the hot-shot camera screen, which lies outside this tree. The filter step
 * closes instance on "next", but nothing here opens the camera screen, so nothing sets instance
 * and it stays null.
 */
public class CameraActivity extends BaseSimpleActivity {
    public static Activity instance;
}
