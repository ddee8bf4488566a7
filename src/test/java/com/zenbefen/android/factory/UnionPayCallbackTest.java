package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Looper;

import com.unionpay.tsmservice.mi.ITsmActivityCallback;
import com.unionpay.tsmservice.mi.UPTsmAddon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TSM service's callbacks into the app: connection events and its one activity request.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionPayCallbackTest {

    @Before
    public void setUp() {
        AppTestSupport.newProcess();
    }

    @Test
    public void connectionEventsAndOneActivityRequestReachTheApp() throws Exception {
        final List<String> events = new ArrayList<>();
        UPTsmAddon addon = UPTsmAddon.getInstance(RuntimeEnvironment.getApplication());
        addon.addConnectionListener(new UPTsmAddon.UPTsmConnectionListener() {
            @Override
            public void onTsmConnected() {
                events.add("connected");
            }

            @Override
            public void onTsmDisconnected() {
                events.add("disconnected");
            }
        });
        addon.bind();
        addon.unbind();
        shadowOf(Looper.getMainLooper()).idle();

        ITsmActivityCallback.Stub service = addon.setActivityCallback(new ITsmActivityCallback.Stub() {
            @Override
            public void startActivity(String packageName, String className, int flags, Bundle extras) {
                events.add(className + " " + flags + " " + extras.getString("order"));
            }
        });
        Bundle extras = new Bundle();
        extras.putString("order", "42");
        service.startActivity("com.unionpay.tsmservice", "PayActivity", 1, extras);
        service.startActivity("com.unionpay.tsmservice", "PayActivity", 1, extras);
        assertEquals(Arrays.asList("connected", "disconnected", "PayActivity 1 42"), events);
    }
}
