/*
 * Each test builds a plain Activity and reads the mixmedia module settings. show() then makes an
 * adapter's ListView the activity's content and lays it out at a fixed 720x2000 px, so rows exist
 * without running the looper. Rows are checked through AppTestSupport.texts and view ids. Taps on
 * rows with an outlink are checked through the next started intent, which must be ACTION_VIEW with
 * that link as data.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixMediaStyle11ListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle11LiveProgramAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle11NewsAdapter;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mixed-media ListView adapters, each hosted in a ListView with the mixmedia module's
 * settings: rows, marks and taps.
 */
@RunWith(RobolectricTestRunner.class)
public class ModMixMediaStyle11AdaptersTest {
    private Activity activity;
    private Map<String, String> module;

    @Before
    public void setUp() {
        AppTestSupport.newProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = ConfigureUtils.getModuleData("mixmedia");
    }

    private ListView show(ListAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // A ListView creates its children only during layout. With no looper run, the test
        // measures and lays it out itself.
        layout(list);
        return list;
    }

    private static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // 2000 px of height leaves room for every row these tests add.
        list.layout(0, 0, 720, 2000);
    }

    private String openedLink() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void channelRowsKeepTheirOwnProgressAndOpenTheOutlink() {
        MixMediaBean ended = new MixMediaBean();
        ended.setName("新闻综合频道");
        ended.setProgram("早间新闻");
        ended.setTime("00:00");
        // A one-minute programme at midnight has ended at nearly any time the test runs, which the
        // later comment allows for.
        ended.setNexttime("00:01");
        MixMediaBean unknown = new MixMediaBean();
        unknown.setName("交通广播");
        // Empty start and end times do not parse, which leads to the 60 px width asserted below.
        unknown.setTime("");
        unknown.setNexttime("");
        // Only this row has an outlink; the tap below opens it.
        unknown.setOutlink("http://127.0.0.1/live/5");
        ModMixMediaStyle11ListAdapter adapter = new ModMixMediaStyle11ListAdapter(activity, module);
        adapter.appendData(new ArrayList<>(Arrays.asList(ended, unknown)));
        ListView list = show(adapter);
        adapter.notifyDataSetChanged();
        layout(list);

        assertTrue(AppTestSupport.texts(list.getChildAt(0)).containsAll(Arrays.asList("新闻综合频道", "早间新闻", "00:00-00:01")));
        // a time that does not parse gives 60 px; an ended programme its full (or at 00:00 its least) bar
        assertEquals(60, list.getChildAt(1).findViewById(R.id.mixmedia3_list_item_progress).getLayoutParams().width);
        assertNotEquals(60, list.getChildAt(0).findViewById(R.id.mixmedia3_list_item_progress).getLayoutParams().width);
        // The divider of the last row is hidden.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.mixmedia3_list_item_line).getVisibility());

        list.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1/live/5", openedLink());
    }

    private static PlayBean programme(String title, String dates, String display) {
        PlayBean bean = new PlayBean();
        // All three share the 20:00 start. Only the dates differ: one in the past and two in the
        // far future.
        bean.setStime("20:00");
        bean.setTitle(title);
        bean.setDates(dates);
        bean.setStart_time("20:00:00");
        bean.setDisplay(display);
        return bean;
    }

    @Test
    public void programmeRowsGreyTheFutureAndMarkTheSelectedOne() {
        ModMixMediaStyle11LiveProgramAdapter adapter = new ModMixMediaStyle11LiveProgramAdapter(activity,
                Arrays.asList(programme("早间新闻", "2000-01-01", "1"), programme("夜间新闻", "2999-01-01", "1"),
                        programme("经典回放", "2999-01-02", "1")), module);
        // Marks the third row, whose date is also in the future.
        adapter.setSelected(2);
        ListView list = show(adapter);

        int[] colours = new int[3];
        for (int i = 0; i < 3; i++) {
            colours[i] = ((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getCurrentTextColor();
        }
        // Past rows take the first colour and future rows the lighter second. The selected row
        // takes the third colour even though its date is in the future.
        assertEquals(0xff666666, colours[0]);
        assertEquals(0xffc3c3c3, colours[1]);
        assertEquals(0xffff7000, colours[2]);
        // The first row's line is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_line).getVisibility());
        assertEquals("夜间新闻", ((TextView) list.getChildAt(1).findViewById(R.id.item_name)).getText().toString());
    }

    private static NewsBean news(String column, String outlink) {
        NewsBean bean = new NewsBean();
        bean.setId("1");
        bean.setModule_id("vod");
        bean.setColumn_name(column);
        bean.setBrief(column + "简介");
        bean.setOutlink(outlink);
        return bean;
    }

    @Test
    public void newsRowsShowTwoCellsAndOpenTheCellTapped() throws Exception {
        ModMixMediaStyle11NewsAdapter adapter = new ModMixMediaStyle11NewsAdapter(activity, module);
        ArrayList<Object> rows = new ArrayList<>();
        // Each element of rows is one list row of up to two cells. The second row holds one bean,
        // so its second cell is invisible.
        rows.add(Arrays.asList(news("城市", ""), news("文化", "http://127.0.0.1/news/2")));
        rows.add(Arrays.asList(news("体育", "")));
        adapter.appendData(rows);
        ListView list = show(adapter);

        // Each cell shows its column name and then its brief, left cell first.
        assertEquals(Arrays.asList("城市", "城市简介", "文化", "文化简介"), AppTestSupport.texts(list.getChildAt(0)));
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.mixmedia_list_item4_audio_layout2).getVisibility());
        // Tapping the right cell opens that bean's outlink, not the left cell's empty one.
        list.getChildAt(0).findViewById(R.id.mixmedia_list_item4_audio_layout2).performClick();
        assertEquals("http://127.0.0.1/news/2", openedLink());
    }
}
