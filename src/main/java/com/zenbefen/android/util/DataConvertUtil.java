package com.zenbefen.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text conversions with SimpleDateFormat patterns, in the default time zone.
 */
public class DataConvertUtil {

    private static SimpleDateFormat getFormat(String format) {
        return new SimpleDateFormat(format, Locale.getDefault());
    }

    /**
     * Parses time with format and returns epoch milliseconds. A text that does not match throws
     * IllegalArgumentException; null throws NullPointerException.
     */
    public static long stringToTimestamp(String time, String format) {
        try {
            return getFormat(format).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String timestampToString(long time, String format) {
        return getFormat(format).format(new Date(time));
    }

    /**
     * Relative text for a past moment given in milliseconds: under a minute "刚刚", under an hour
     * "N分钟前", under a day "N小时前", otherwise the date in format. Future moments count as
     * "刚刚".
     */
    public static String getRefrshTime(long time, String format) {
        long diff = System.currentTimeMillis() - time;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        }
        return timestampToString(time, format);
    }

    /**
     * time is an epoch timestamp as text: ten digits or fewer count as seconds, longer ones as
     * milliseconds. A non-numeric value throws NumberFormatException.
     */
    public static String setFormatData(String time, String format) {
        String value = time.trim();
        long stamp = Long.parseLong(value);
        if (value.length() <= 10) {
            stamp = stamp * 1000;
        }
        return timestampToString(stamp, format);
    }

    public static String getNowTime(String format) {
        return getFormat(format).format(new Date());
    }

    /**
     * Parses time with format and writes it back with the same format, which drops anything the
     * format does not cover ("2020-01-02 10:00:00" becomes "2020-01-02 10:00" for
     * "yyyy-MM-dd HH:mm"). A text that does not parse is returned unchanged.
     */
    public static String formatTime(String time, String format) {
        SimpleDateFormat sdf = getFormat(format);
        try {
            return sdf.format(sdf.parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * True when time1 is not later than time2, both read with format. False when either does not
     * parse.
     */
    public static boolean compareTime(String time1, String time2, String format) {
        SimpleDateFormat sdf = getFormat(format);
        try {
            return sdf.parse(time1).getTime() <= sdf.parse(time2).getTime();
        } catch (Exception e) {
            return false;
        }
    }
}
