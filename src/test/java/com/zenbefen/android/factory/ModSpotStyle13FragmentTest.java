/*
 * Exercises the spot tab through the launcher against a content server started for each test: the
 * tag bar, each tag's page in the pager, paging, search and the detail screen. page and count are
 * package-visible static helpers that read state straight from the pager adapter and the list
 * adapter. They return null or 0 while views are not built, so waitFor can poll them from the
 * start. Screens that a tap starts are built by hand from the intent the launcher recorded.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.zenbefen.android.factory.AppTestSupport.click;
import static com.zenbefen.android.factory.AppTestSupport.find;
import static com.zenbefen.android.factory.AppTestSupport.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The spot tab of the launcher against the content server: tag tabs and their lists, the next
 * page, search from the list header, a spot's detail, and the tab shown when there are no tags.
 */
@RunWith(RobolectricTestRunner.class)
public class ModSpotStyle13FragmentTest {
    private ContentServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the launcher's spot tab and waits for the first tag's list. */
    private ModSpotStyle13Fragment launch() throws Exception {
        activity = AppTestSupport.launch("现场");
        // The tab is looked up in the launcher's fragment manager. The wait goes through page(),
        // which is null until the pager has an adapter.
        ModSpotStyle13Fragment spot = fragment(activity.getSupportFragmentManager(), ModSpotStyle13Fragment.class);
        AppTestSupport.waitFor(() -> count(page(spot, 0)) > 0);
        return spot;
    }

    /** Page i of the pager in host, or null before the pages exist. */
    static Fragment page(Fragment host, int i) {
        ViewPager pager = host.getView().findViewById(R.id.view_pager);
        // Casts to FragmentStatePagerAdapter, so a pager with any other adapter type throws
        // ClassCastException; a pager with no adapter yields null.
        return pager.getAdapter() == null ? null : ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** Items in the list of page (or screen view), 0 while there is none. */
    static int count(Object page) {
        // Takes an Activity for the search screen, a Fragment for a page, or null. A fragment
        // whose view is not created yet also ends in 0.
        View view = page instanceof Activity ? ((Activity) page).getWindow().getDecorView()
                : page == null ? null : ((Fragment) page).getView();
        RecyclerView list = view == null ? null : find(view, RecyclerView.class);
        // Uses the first RecyclerView found and its getAdapterItemCount, not getItemCount.
        return list == null ? 0 : ((BaseSimpleSmartRecyclerAdapter<?, ?>) list.getAdapter()).getAdapterItemCount();
    }

    @Test
    public void spotTabShowsTheTagsAndEachTagsSpots() throws Exception {
        ModSpotStyle13Fragment spot = launch();
        View bar = spot.getView().findViewById(R.id.top_magic_indicator);
        assertEquals(Arrays.asList("推荐", "直播", "活动"), AppTestSupport.texts(bar));
        // The first tag's first page holds 10 spots; the paging test expects 15 once the next page
        // arrives.
        assertEquals(10, count(page(spot, 0)));
        assertTrue(AppTestSupport.texts(page(spot, 0).getView()).contains("跨年灯光秀预告"));
        // Tapping the third tag selects page 2, and its list is waited for before it is counted.
        click(bar, "活动");
        AppTestSupport.waitFor(() -> count(page(spot, 2)) > 0);
        assertEquals(5, count(page(spot, 2)));
        assertTrue(AppTestSupport.texts(page(spot, 2).getView()).contains("摄影大赛颁奖"));
    }

    @Test
    public void aTagWithNoSpotsShowsTheEmptyView() throws Exception {
        ModSpotStyle13Fragment spot = launch();
        // the tag's list comes back with nothing: the refresh fails while the device is online
        server.stop();
        click(spot.getView().findViewById(R.id.top_magic_indicator), "活动");
        AppTestSupport.waitFor(() -> page(spot, 2).getView() != null
                && AppTestSupport.texts(page(spot, 2).getView()).contains("暂无数据"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        ModSpotStyle13Fragment spot = launch();
        RecyclerView list = find(page(spot, 0).getView(), RecyclerView.class);
        // getItemCount() - 1 is the last position the list holds; reaching it is what brings the
        // next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.waitFor(() -> count(page(spot, 0)) > 10);
        assertEquals(15, count(page(spot, 0)));
    }

    private ModSpotStyle13SearchActivity openSearch() throws Exception {
        ModSpotStyle13Fragment spot = launch();
        // The header of the first page's list opens search; the test reads the intent from the
        // launcher's recorded starts.
        page(spot, 0).getView().findViewById(R.id.header_content).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ModSpotStyle13SearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchFindsTheTagsSpotsByWordInRed() throws Exception {
        ModSpotStyle13SearchActivity search = openSearch();
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("音乐");
        AppTestSupport.waitFor(() -> count(search) > 0);
        // only the first tag's concert; the other one is under "活动"
        assertEquals(1, count(search));
        Spanned title = (Spanned) ((TextView) search.findViewById(R.id.title_tv)).getText();
        assertEquals("市民广场音乐会", title.toString());
        // Takes the first red span and checks that it covers exactly the search word inside the
        // title.
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, span.getForegroundColor());
        assertEquals("音乐", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());

        // the whole text is sent; empty text clears at once
        edit.setText("音乐&");
        // The added ampersand makes the query match nothing, so the count drops to 0; setting the
        // word back restores the single hit.
        AppTestSupport.waitFor(() -> count(search) == 0);
        edit.setText("音乐");
        AppTestSupport.waitFor(() -> count(search) == 1);
        edit.setText("");
        assertEquals(0, count(search));
        // With no results, the empty-result prompt is shown.
        assertTrue(AppTestSupport.texts(search.getWindow().getDecorView()).contains("Sorry~暂无相关内容"));
    }

    @Test
    public void tappingASpotOpensItsDetail() throws Exception {
        ModSpotStyle13Fragment spot = launch();
        RecyclerView list = find(page(spot, 0).getView(), RecyclerView.class);
        // No scroll comes first, so the holder at position 1 must already be laid out.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(ModSpotStyle13MergerDetailActivity.class, intent).setup().get();
        // Waits for the detail's body text, then checks the title on the same screen.
        AppTestSupport.waitFor(() -> AppTestSupport.texts(detail.getWindow().getDecorView()).contains("跨年灯光秀将在江边举行"));
        assertTrue(AppTestSupport.texts(detail.getWindow().getDecorView()).contains("跨年灯光秀预告"));
    }

    @Test
    public void noTagsGiveOneTabOfAllSpots() throws Exception {
        // Rewrites the module's api config in place before launch. The tag sort request goes to
        // spot/list?sid=none, and live_spot_list keeps the plain list for the spots.
        ConfigureUtils.getModuleData("spot").put("api",
                "{\"tuwenol_home_sort\":\"spot/list?sid=none\",\"live_spot_list\":\"spot/list\"}");
        ModSpotStyle13Fragment spot = launch();
        assertEquals(Collections.singletonList("全部"), AppTestSupport.texts(spot.getView().findViewById(R.id.top_magic_indicator)));
    }
}
