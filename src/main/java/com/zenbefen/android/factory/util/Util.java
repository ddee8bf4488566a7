/*
 * Small stateless helpers plus two shared objects that are built on first use: a main-looper
 * Handler and the FinalDb database. Sizes use the application's display density, and dip2px,
 * isConnected and getFinalDb reach resources and system services through the BaseApplication
 * instance, so they need no caller context. The cache pair works by key: save removes rows whose
 * url column equals the key, then inserts a new row holding the data and the current time in
 * milliseconds; find reads the first matching row back.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.KeyboardUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * Small helpers shared by the modules: sizes, strings, keyboard, connectivity and the list
 * cache (raw replies kept in FinalDb under their request URL).
 */
public class Util {
    /**
     * Name of the database file that getFinalDb opens.
     */
    private static final String DB_NAME = "factory.db";
    /**
     * Null until the first getFinalDb call, then reused for the life of the process.
     */
    private static FinalDb finalDb;
    /**
     * Null until the first getHandler call, then shared by all callers.
     */
    private static Handler handler;

    public interface UserAgreementListen {
        void success(String url, String title);

        void error();
    }

    /**
     * Application context, so the helpers below work without an activity.
     */
    private static Context app() {
        return BaseApplication.getInstance();
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel; dp 3 at density
     * 1.5 gives 4.5 + 0.5 = 5, not 4.
     */
    public static int dip2px(float dp) {
        return (int) (dp * app().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int toDip(float dp) {
        return dip2px(dp);
    }

    /** Scales a size meant for a 320 px wide screen to this screen's width. */
    public static int parseSize320(int size) {
        // Multiplying before dividing keeps integer precision; with size 10 and Variable.WIDTH 720
        // this gives 7200 / 320 = 22.
        return size * Variable.WIDTH / 320;
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }

    public static String getString(Context context, int resId) {
        return ResourceUtils.getString(context, resId);
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    public static boolean isEmpty(String text) {
        // Besides null and "", the four-letter text "null" also counts as empty.
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            // Null text is shown as "".
            view.setText(text == null ? "" : text);
        }
    }

    /** side: 0 left, 1 top, 2 right, 3 bottom; w and h in px. */
    public static void setCompoundDrawables(TextView view, int w, int h, int side) {
        ResourceUtils.setCompoundDrawables(view, w, h, side);
    }

    public static Handler getHandler(Context context) {
        if (handler == null) {
            // Bound to the main looper, so anything posted to it runs on the UI thread.
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** A text view sized for an action-bar menu. */
    public static TextView getNewTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dip2px(10), 0, dip2px(10), 0);
        return textView;
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when the service is unavailable, there is no active network, or that network is
        // not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            KeyboardUtils.hideSoftInput(view);
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any failure to read the package info yields "" instead of an exception.
            return "";
        }
    }

    /** Asks the image server for a copy of url sized w x h. */
    public static String getImageUrlByWidthHeight(String url, int w, int h) {
        // An empty url or a non-positive size returns url unchanged.
        if (TextUtils.isEmpty(url) || w <= 0 || h <= 0) {
            return url;
        }
        // Uses "&" when a query already exists: "a.jpg" with 100 x 50 becomes "a.jpg?w=100&h=50",
        // and "a.jpg?x=1" becomes "a.jpg?x=1&w=100&h=50".
        return url + (url.contains("?") ? "&" : "?") + "w=" + w + "&h=" + h;
    }

    /**
     * Synchronized so that threads calling it at the same moment still share one FinalDb instance.
     */
    public static synchronized FinalDb getFinalDb() {
        if (finalDb == null) {
            finalDb = FinalDb.create(app(), DB_NAME);
        }
        return finalDb;
    }

    /** The row cached under key, or null. */
    public static Object find(FinalDb fdb, Class<?> clazz, String key) {
        try {
            // The key is matched against the url column, which save fills with the key.
            List<?> rows = fdb.findAllByWhere(clazz, "url = ?", key);
            return rows.isEmpty() ? null : rows.get(0);
        } catch (Exception e) {
            // A read error is logged and treated as a cache miss.
            LogUtil.e("cache read failed: " + e);
            return null;
        }
    }

    /** Keeps data under key, replacing what was kept there before. */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String key) {
        try {
            fdb.deleteByWhere(clazz, "url = ?", key);
            // clazz must be a DBListBean type with a no-argument constructor; otherwise the
            // exception is caught below and only logged.
            DBListBean bean = (DBListBean) clazz.newInstance();
            bean.setUrl(key);
            bean.setData(data);
            bean.setSave_time(String.valueOf(System.currentTimeMillis()));
            fdb.save(bean);
        } catch (Exception e) {
            LogUtil.e("cache write failed: " + e);
        }
    }
}
