/*
 * Wraps one private preferences file behind a lazily created singleton. It is built from the
 * application context, so an activity passed to the first call is not held.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings stored in the app's shared preferences file "config".
 */
public class SharedPreferenceService {

    private static final String NAME = "config";

    private static SharedPreferenceService instance;

    private final SharedPreferences preferences;

    private SharedPreferenceService(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceService getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceService(context.getApplicationContext());
        }
        return instance;
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but get on this instance sees the new value at
        // once.
        preferences.edit().putString(key, value).apply();
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
