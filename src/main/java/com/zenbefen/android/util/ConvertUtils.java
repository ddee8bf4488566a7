package com.zenbefen.android.util;

/**
 * Lenient conversions of configuration and response strings. None of them throws.
 */
public class ConvertUtils {

    /**
     * "1" and "true" (any case) give true; anything else, null included, gives false.
     */
    public static boolean toBoolean(String value) {
        if (value == null) {
            return false;
        }
        value = value.trim();
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    /**
     * Returns def when the value is null or not an integer.
     */
    public static int toInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Returns 0 when the value is null or not a number.
     */
    public static double toDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
