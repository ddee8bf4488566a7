package com.zenbefen.android.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.server.ContentServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helpers: the content server on a free port with the app pointed at it, and a bounded
 * wait that runs the main looper until replies have been handled.
 */
public class AppTestSupport {

    /**
     * Also marks the agreement of this app version as given, as after a first start, so the
     * launcher shows its tabs without the agreement dialog.
     */
    public static ContentServer startServer() throws Exception {
        ContentServer server = ContentServer.start(0);
        ConfigureUtils.api_base = server.baseUrl();
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceService.getInstance(app).put(Constants.SP_VERSION_FOR_PRIVACY, Util.getVersionName(app));
        return server;
    }

    /** Runs the main looper until condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Texts of the visible text views under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
