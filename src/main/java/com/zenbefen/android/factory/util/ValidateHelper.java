package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

/**
 * Checks of response bodies before they are parsed.
 * <p>
 * The platform reports a failed call as a JSON object carrying "ErrorCode" and/or "ErrorText"
 * (the hoge form), or, in the newer API, an "error_code" other than "0" or "200" with an
 * "error_message". isValidData rejects empty bodies and hoge errors; isHogeValidData also rejects
 * the newer form. A rejected error shows its text as a toast when the context can show one.
 */
public class ValidateHelper {

    /**
     * True for a non-empty body that is not a hoge error object.
     */
    public static boolean isValidData(Context context, String json) {
        if (isEmptyBody(json)) {
            return false;
        }
        JSONObject object = toObject(json);
        if (object != null && (object.has("ErrorCode") || object.has("ErrorText"))) {
            showError(context, object.optString("ErrorText"));
            return false;
        }
        return true;
    }

    /**
     * True for a non-empty body that is neither a hoge error object nor an object whose
     * "error_code" is set to something other than "0" or "200".
     */
    public static boolean isHogeValidData(Context context, String json) {
        if (!isValidData(context, json)) {
            return false;
        }
        JSONObject object = toObject(json);
        if (object != null && object.has("error_code")) {
            String code = object.optString("error_code");
            if (!TextUtils.equals("0", code) && !TextUtils.equals("200", code)) {
                String message = object.optString("error_message");
                if (TextUtils.isEmpty(message)) {
                    message = object.optString("message");
                }
                showError(context, message);
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a failed request's message, or the ErrorText inside it when it is a hoge error body,
     * or a generic text when it is empty. Nothing shows for a finishing activity.
     */
    public static void showFailureError(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String text = message;
        JSONObject object = toObject(message);
        if (object != null && object.has("ErrorText")) {
            text = object.optString("ErrorText");
        }
        if (TextUtils.isEmpty(text)) {
            text = "网络连接失败，请稍后再试";
        }
        CustomToast.showToast(activity, text);
    }

    private static boolean isEmptyBody(String json) {
        return TextUtils.isEmpty(json) || TextUtils.isEmpty(json.trim()) || "null".equals(json.trim());
    }

    private static JSONObject toObject(String json) {
        if (json == null || !json.trim().startsWith("{")) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    private static void showError(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            CustomToast.showToast(context, message);
        }
    }
}
