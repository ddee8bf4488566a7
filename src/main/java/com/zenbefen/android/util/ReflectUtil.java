package com.zenbefen.android.util;

import androidx.fragment.app.Fragment;

/**
 * Creates module fragments from their class names.
 */
public class ReflectUtil {

    /**
     * Instantiates className with its no-argument constructor. Returns null when the class is
     * missing, cannot be created or is not a Fragment.
     */
    public static Fragment getFragment(String className) {
        try {
            return (Fragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
