/*
 * Launches MainActivity against a local ContentServer and checks the agreement dialog shown before
 * the tabs. setUp empties the stored privacy version, so each test begins with no agreement on
 * record. Restarts are simulated with newProcess and a fresh launch. The test checks that refusing
 * kills the process, that agreeing after a countdown is remembered, and that a failed fetch skips
 * the dialog and records nothing.
 */
package com.zenbefen.android.factory;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Process;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agreement dialog the launcher shows before its tabs, once per app version.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // An empty stored version means no agreement has been recorded, so the first launch is
        // expected to ask.
        SharedPreferenceService.getInstance(app).put(Constants.SP_VERSION_FOR_PRIVACY, "");
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so it is stopped after every test.
        server.stop();
    }

    private MainActivity launch() {
        return AppTestSupport.launch();
    }

    private boolean hasTabs(MainActivity activity) {
        // The tabs count as shown once this label appears anywhere in the window.
        return AppTestSupport.texts(activity.getWindow().getDecorView()).contains("图集");
    }

    private AlertDialog waitForDialog() throws Exception {
        // The dialog appears only after the agreement is fetched, so the test polls until it is
        // showing.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStartAsksUntilAgreedThenNeverForThisVersion() throws Exception {
        MainActivity activity = launch();
        AlertDialog dialog = waitForDialog();
        assertFalse(hasTabs(activity));
        assertEquals("用户协议和隐私政策指引", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        WebView content = dialog.findViewById(R.id.content);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("欢迎使用本客户端"));
        // the agreement's link opens the prebuilt privacy page
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "http://www.example.com/privacyProvision");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith(server.baseUrl() + "privacy/aboutprivacy?"));

        // refusing without an exit setting ends the process
        dialog.findViewById(R.id.txt_i_no).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());

        AppTestSupport.newProcess();
        activity = launch();
        dialog = waitForDialog();
        TextView agree = dialog.findViewById(R.id.txt_i_know);
        // The agree button starts as a disabled countdown and becomes enabled, with its final
        // text, once the count ends. waitFor polls until that happens.
        assertEquals("3s", agree.getText().toString());
        assertFalse(agree.isEnabled());
        AppTestSupport.waitFor(agree::isEnabled);
        assertEquals("同意并继续", agree.getText().toString());
        agree.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(hasTabs(activity));

        AppTestSupport.newProcess();
        // The dialog from the previous launch is kept as a reference. If no new dialog appears,
        // the latest dialog is still that same object.
        Dialog agreed = ShadowDialog.getLatestDialog();
        assertTrue(hasTabs(launch()));
        assertEquals(agreed, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedAgreementFetchGoesStraightToTheTabs() throws Exception {
        server.stop();
        MainActivity activity = launch();
        AppTestSupport.waitFor(() -> hasTabs(activity));
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The stored version stays empty, so nothing is recorded as agreed.
        assertEquals("", SharedPreferenceService.getInstance(app).get(Constants.SP_VERSION_FOR_PRIVACY, ""));
    }
}
