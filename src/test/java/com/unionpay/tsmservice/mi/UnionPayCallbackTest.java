package com.unionpay.tsmservice.mi;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The TSM service's callbacks into the app, driven as the SDK drives them: its one activity
 * request and its connection messages.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionPayCallbackTest {

    @Test
    public void oneActivityRequestReachesTheAppAndConnectionMessagesAreTaken() throws Exception {
        final List<String> events = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        UPTsmAddon addon = new UPTsmAddon(app);
        // what the SDK keeps when the app hands it an activity callback
        UPTsmAddon.access$13900(addon, 1000).put(app.getPackageName(), new ITsmActivityCallback.Stub() {
            @Override
            public void startActivity(String packageName, String className, int flags, Bundle extras) {
                events.add(className + " " + flags + " " + extras.getString("order"));
            }
        });
        ActivityCallback service = new ActivityCallback(addon);
        Bundle extras = new Bundle();
        extras.putString("order", "42");
        service.startActivity("com.unionpay.tsmservice", "PayActivity", 1, extras);
        service.startActivity("com.unionpay.tsmservice", "PayActivity", 1, extras);
        assertEquals(Arrays.asList("PayActivity 1 42"), events);

        // codes 0 (connected) and 1 (disconnected) are taken; others go on to the Handler
        HandlerCallback connection = new HandlerCallback(addon);
        assertTrue(connection.handleMessage(Message.obtain(null, 0)));
        assertTrue(connection.handleMessage(Message.obtain(null, 1)));
        assertFalse(connection.handleMessage(Message.obtain(null, 2)));
    }
}
