/*
 * Opens the prize record screen through Go2Util.goTo with a "shake" target, as the shake module
 * does, and builds the activity from the recorded intent. It then compares the screen's texts with
 * the seed records the local ContentServer serves for ids 1, 2 and 3. Each record type fixes what
 * the bottom button does: it starts the order form, starts the saved order view, or stays
 * unclickable. The failure test stops the server, waits for the failure view, restarts the server
 * and retries through a click.
 */
package com.zenbefen.android.factory;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The prize record screen, started by name as the shake module starts it, over the seed records.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeRadiovisorWinningInformationActivityTest {
    private ContentServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh process and server for every test, stopped again in tearDown.
        AppTestSupport.newProcess();
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ShakeRadiovisorWinningInformationActivity open(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // The record id travels under "id" in the bundle that goTo passes along, and the started
        // intent is read back from the application's shadow.
        Go2Util.goTo(app, Go2Util.join("shake", "ShakeRadiovisorWinningInformation", null), "", "", bundle);
        return Robolectric.buildActivity(ShakeRadiovisorWinningInformationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private List<String> shown(ShakeRadiovisorWinningInformationActivity activity) throws Exception {
        View scroll = activity.findViewById(R.id.detail_scroll);
        // The scroll view becomes visible only after the record has loaded, so its texts are read
        // after the poll.
        AppTestSupport.waitFor(() -> scroll.getVisibility() == View.VISIBLE);
        return AppTestSupport.texts(scroll);
    }

    private Intent claim(ShakeRadiovisorWinningInformationActivity activity) {
        // Returns the next activity the button started, or null when the click started nothing.
        activity.findViewById(R.id.detail_bt).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachPrizeTypeShowsItsLinesAndButton() throws Exception {
        // coupon, not claimed: code row, validity, claim leads to the order form
        ShakeRadiovisorWinningInformationActivity coupon = open("1");
        assertEquals(Arrays.asList("电影兑换券", "使用有效期2025年01月01日", "奖品兑换码：690123456789", "兑换码（长按复制）",
                "690123456789", "兑换地址", "市中心影城一楼服务台", "凭券码到指定影院兑换电影票一张", "立即领取"), shown(coupon));
        // A long click on the code copies it to the clipboard and confirms with a toast.
        coupon.findViewById(R.id.bar_code_tv).performLongClick();
        assertEquals("690123456789", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        Intent order = claim(coupon);
        assertEquals(ShakeRadiovisorEditOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order form receives the record's win_temp_id inside the Go2Util.EXTRA bundle.
        assertEquals("t1", order.getBundleExtra(Go2Util.EXTRA).getString("win_temp_id"));

        // goods with the order already filled: deadline, and the saved order
        ShakeRadiovisorWinningInformationActivity goods = open("2");
        assertEquals(Arrays.asList("定制帆布包", "领取截止时间2024年01月01日", "填写收货信息后寄出", "查看详情"), shown(goods));
        assertEquals(ShakeRadiovisorShowOrderInfoActivity.class.getName(), claim(goods).getComponent().getClassName());

        // points, already received: no date line, the button stays off
        ShakeRadiovisorWinningInformationActivity points = open("3");
        assertEquals(Arrays.asList("积分 100", "已自动存入账户", "已领取"), shown(points));
        // For a prize already received, the button stays without a click action.
        assertFalse(points.findViewById(R.id.detail_bt).isClickable());
    }

    @Test
    public void failureViewRetries() throws Exception {
        // With the server down the load fails, and the failure layout becomes visible in place of
        // the details.
        server.stop();
        ShakeRadiovisorWinningInformationActivity activity = open("1");
        View failure = activity.findViewById(R.id.loading_failure_layout);
        AppTestSupport.waitFor(() -> failure.getVisibility() == View.VISIBLE);
        // The field is reassigned, so tearDown stops this new server rather than the old one. The
        // click on the failure view then loads the record again.
        server = AppTestSupport.startServer();
        failure.performClick();
        assertTrue(shown(activity).contains("电影兑换券"));
    }
}
