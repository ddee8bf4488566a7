package com.zenbefen.android.factory;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.PrivacyPolicyUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.server.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the content server on a free port with the app pointed at it, a bounded wait
 * that runs the main looper until replies have been handled, the launcher and view look-ups.
 */
public class AppTestSupport {

    /**
     * The app's singletons as a new process has them. Robolectric gives each test a new
     * application but keeps static fields, so screens of earlier tests would stay on the event bus
     * (and answer its posts), and the database, the preferences and the agreement dialog's state
     * of an earlier application would be used. Each test class calls this first in its @Before.
     */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(EventUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(Util.class, "finalDb", null);
        ReflectionHelpers.setStaticField(SharedPreferenceService.class, "instance", null);
        ThreadPoolUtil.releaseThreadPool(ReflectionHelpers.<ScheduledExecutorService>getStaticField(PrivacyPolicyUtil.class, "skipService"));
        ReflectionHelpers.setStaticField(PrivacyPolicyUtil.class, "skipService", null);
        ReflectionHelpers.setStaticField(PrivacyPolicyUtil.class, "isFirstShowPrivacyPolicyView", true);
        ReflectionHelpers.setStaticField(PrivacyPolicyUtil.class, "mPrivacyPolicy", null);
        ReflectionHelpers.setStaticField(PrivacyPolicyUtil.class, "privacyView", null);
    }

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

    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the launcher and taps the tab titled tab. */
    public static MainActivity launch(String tab) {
        MainActivity activity = launch();
        click(activity.getWindow().getDecorView(), tab);
        return activity;
    }

    /** The device without a network. */
    public static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The first view of type under view (view included), depth first; null when there is none. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks each shown text view under root that reads text. */
    public static void click(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            click(((ViewGroup) root).getChildAt(i), text);
        }
    }

    public static <T> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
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
