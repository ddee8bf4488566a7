/*
 * Static helpers for Tuji edit items that derive date parts and display strings from an
 * epoch-millisecond timestamp held as a string, and that send a delete request. year, month, day
 * and weekday all parse through getCalendar, which uses the default time zone. delete sends a
 * one-element JSON array describing the item to the configured delete URL and reports the outcome
 * to an optional RequestResultListener.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TujiEditUtil {

    /**
     * Formats through DataConvertUtil with a year-and-month pattern; empty or null input yields ""
     * instead.
     */
    public static String getTime_TIME_5(String time) {
        if (!TextUtils.isEmpty(time)) {
            return DataConvertUtil.setFormatData(time + "", "yyyy年MM月");
        }
        return "";
    }

    private static Calendar getCalendar(String time) {
        Calendar c = Calendar.getInstance();
        // Long.parseLong throws NumberFormatException on null, empty or non-numeric text, and
        // nothing here catches it.
        c.setTimeInMillis(Long.parseLong(time));
        return c;
    }

    public static int year(String time) {
        return getCalendar(time).get(Calendar.YEAR);
    }

    public static int month(String time) {
        // Calendar.MONTH is zero-based, so the +1 gives 1 for January through 12 for December.
        return getCalendar(time).get(Calendar.MONTH) + 1;
    }

    public static int day(String time) {
        return getCalendar(time).get(Calendar.DAY_OF_MONTH);
    }

    public static int weekday(String time) {
        // Uses Calendar's numbering, Sunday = 1 through Saturday = 7.
        return getCalendar(time).get(Calendar.DAY_OF_WEEK);
    }

    public static String weekdayName(String time) {
        return praseWeekdayName(weekday(time));
    }

    /**
     * requestResultListener.successResponse runs only for error_code "0". Other codes show a toast
     * and skip the listener. errorResponse fires on request failure or an unparsable body.
     */
    public static void delete(Map<String, String> params, final Context context, TujiEditBean data, final RequestResultListener requestResultListener) {

        String paramArray = getDeleteArray(data);
        String url = ConfigureUtils.getUrl(params, "delete");
        // content is the URL-encoded array from getDeleteArray. data must be non-null here,
        // because getRid is called on it directly.
        url += "&content=" + Uri.encode(paramArray) + "&relation_ids=" + data.getRid();
        LogUtil.e("delete : " + url);
        DataRequestUtil.getInstance(context).delete(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                LogUtil.e("delete successResponse : " + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String error_code = JsonUtil.parseJsonBykey(obj, "error_code");
                    // Only the exact string "0" passes; unlike TujiEditJsonUtil.isValidateData,
                    // "200" is not accepted.
                    if (TextUtils.equals("0", error_code)) {
                        if (requestResultListener != null) {
                            requestResultListener.successResponse(result);
                        }
                    } else {
                        CustomToast.showToast(context, "操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (requestResultListener != null) {
                        requestResultListener.errorResponse();
                    }
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                LogUtil.e("delete errorResponse : " + msg);
                if (requestResultListener != null) {
                    requestResultListener.errorResponse();
                }
            }
        });
    }

    /**
     * Builds
     * [{"bundle_id":"tuji","module_id":"tuji","title":..,"content_fromid":id,"main_column":..,"relation_id":rid}].
     * Key order is not fixed because it comes from a HashMap. A null bean gives "".
     */
    private static String getDeleteArray(TujiEditBean data) {
        if (data == null) {
            return "";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("bundle_id", "tuji");
        map.put("module_id", "tuji");
        map.put("title", data.getTitle());
        map.put("content_fromid", data.getId());
        map.put("main_column", data.getMain_column_id());
        map.put("relation_id", data.getRid());
        JSONObject jsonObject = new JSONObject(map);

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        return jsonArray.toString();
    }

    /**
     * Any value outside 1..7 returns null.
     */
    public static String praseWeekdayName(int weekday) {
        String name = null;
        switch (weekday) {
            case Calendar.SUNDAY:
                name = "星期日";
                break;
            case Calendar.MONDAY:
                name = "星期一";
                break;
            case Calendar.TUESDAY:
                name = "星期二";
                break;
            case Calendar.WEDNESDAY:
                name = "星期三";
                break;
            case Calendar.THURSDAY:
                name = "星期四";
                break;
            case Calendar.FRIDAY:
                name = "星期五";
                break;
            case Calendar.SATURDAY:
                name = "星期六";
                break;
        }
        return name;
    }

    /**
     * The listener passed to delete may be null; every call to it is guarded.
     */
    public interface RequestResultListener {

        void successResponse(String result);

        void errorResponse();
    }
}
