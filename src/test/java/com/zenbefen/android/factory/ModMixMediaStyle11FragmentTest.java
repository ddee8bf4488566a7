/*
 * Drives the mixed-media tab through the launcher against a content server started for each test
 * and stopped after it. launch stores the launcher in activity, and list, rowTypes and row all
 * search that activity's window on every call, so they follow a later relaunch. row scrolls a
 * position into view and waits for its holder, because only laid-out rows have holders. The cache
 * tests stop the server, go offline and launch again without a new process, so the second launch
 * can show only what the first reply left behind. Screens opened by a tap are built by hand from
 * the intent the launcher recorded.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.MixMediaStyle11ListAdapter;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle11VodDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle11VodDetailVideoFragment;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mixed-media tab of the launcher against the content server: the broadcast list, a video
 * card opening its column detail, the cached list and a failed column load.
 */
@RunWith(RobolectricTestRunner.class)
public class ModMixMediaStyle11FragmentTest {
    /**
     * Reassigned after a stop in the retry test, so tearDown stops whichever server is current.
     */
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

    /** Opens the launcher on the mixed-media tab and waits for its rows. */
    private void launch() throws Exception {
        activity = AppTestSupport.launch("广电");
        // The adapter existing is not enough; the wait holds until the first reply has added rows,
        // and list() is null-checked because the tab may not have built its list yet.
        AppTestSupport.waitFor(() -> list() != null && list().getAdapter().getItemCount() > 0);
    }

    private RecyclerView list() {
        // Takes the first RecyclerView in tree order whose adapter is a
        // MixMediaStyle11ListAdapter, and returns null while there is none; launch's wait relies
        // on that null.
        for (RecyclerView view : find(activity.getWindow().getDecorView(), RecyclerView.class)) {
            if (view.getAdapter() instanceof MixMediaStyle11ListAdapter) {
                return view;
            }
        }
        return null;
    }

    private List<Integer> rowTypes() {
        List<Integer> types = new ArrayList<>();
        // View types come from the adapter, not from views, so rows that are off screen count too.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            types.add(list().getAdapter().getItemViewType(i));
        }
        return types;
    }

    private View row(int position) throws Exception {
        // Holders exist only for laid-out rows, so the position is scrolled to first and the
        // holder is awaited before itemView is read.
        list().scrollToPosition(position);
        AppTestSupport.waitFor(() -> list().findViewHolderForAdapterPosition(position) != null);
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first with the parent before its children, so get(0) is the outermost match in tree
     * order, and the root itself counts when it matches.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    @Test
    public void tabShowsSlidesChannelsAndVideos() throws Exception {
        launch();
        // slide; live title + 3 channels; fm title + 2 channels; video title + 4 cards
        assertEquals(Arrays.asList(1, 2, 3, 3, 3, 2, 3, 3, 2, 4, 4, 4, 4), rowTypes());
        List<String> texts = AppTestSupport.texts(activity.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("春风十里 城市花开", "电视直播", "新闻综合频道")));
        // the module's slider_aspect_ratio (0.5), read once the holder knows its module
        SliderImageViewBase slider = find(list(), SliderImageViewBase.class).get(0);
        // Integer division, so a width of 1080 gives 540 and an odd width loses the half pixel.
        assertEquals(Variable.WIDTH / 2, slider.getLayoutParams().height);
        // the third live channel has a snap and no logo block: the snap is its picture
        ImageView snap = row(4).findViewById(R.id.item_iv);
        AppTestSupport.waitFor(() -> snap.getDrawable() != null);
        // a channel's live page is not in the app and the seed channel has no outlink
        row(2).performClick();
        assertEquals("暂不支持此功能", ShadowToast.getTextOfLatestToast());
        // Position 12 is the last of the four video cards in the row-type list above.
        assertTrue(AppTestSupport.texts(row(12)).contains("午后书场·第12回"));
    }

    /** Taps the video card at position and opens the column detail it starts. */
    private ModMixMediaStyle11ColumnDetail1Activity openCard(int position) throws Exception {
        // Under Robolectric the click only records the intent. Its target is checked, and the same
        // intent is then used to build and set up the detail, so the detail gets exactly the
        // extras the card sent.
        row(position).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModMixMediaStyle11ColumnDetail1Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ModMixMediaStyle11ColumnDetail1Activity.class, intent).setup().get();
    }

    private static Fragment detailFragment(ModMixMediaStyle11ColumnDetail1Activity detail) throws Exception {
        // The fragment is placed into root_view after setup, so the test waits for it before
        // checking which class the detail chose.
        AppTestSupport.waitFor(() -> detail.getSupportFragmentManager().findFragmentById(R.id.root_view) != null);
        return detail.getSupportFragmentManager().findFragmentById(R.id.root_view);
    }

    @Test
    public void videoCardsOpenTheirColumnInTheVideoOrAudioFragment() throws Exception {
        launch();
        // Position 9 is the first video card, just after the video title row.
        ModMixMediaStyle11ColumnDetail1Activity detail = openCard(9);
        assertTrue(detailFragment(detail) instanceof ModMixMediaStyle11VodDetailVideoFragment);
        List<String> texts = AppTestSupport.texts(detail.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("一分钟看懂新地铁", "一分钟看懂新地铁，精彩内容不容错过。")));

        // getNextStartedActivity removes each intent it returns, so this second tap's intent is
        // the one read here.
        detail = openCard(12);
        assertTrue(detailFragment(detail) instanceof ModMixMediaStyle11VodDetailAudioFragment);
        assertTrue(AppTestSupport.texts(detail.getWindow().getDecorView()).contains("午后书场·第12回"));
    }

    @Test
    public void offlineTabShowsTheCachedList() throws Exception {
        launch();
        // Row types from the online reply, kept so the offline launch can be compared with them.
        List<Integer> online = rowTypes();
        server.stop();
        AppTestSupport.goOffline();
        // No newProcess before this launch, so whatever the first launch cached is still there.
        launch();
        assertEquals(online, rowTypes());
        AppTestSupport.waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The failed refresh still raises the network-failure toast, but the cached list stays
        // visible and no retry prompt replaces it.
        assertTrue(list().getVisibility() == View.VISIBLE);
        assertFalse(AppTestSupport.texts(activity.getWindow().getDecorView()).contains("加载失败，点击重试"));
        // the slide's picture can't be fetched offline: the loading placeholder stays
        ImageView slide = find(find(list(), SliderImageViewBase.class).get(0), ImageView.class).get(0);
        assertEquals(R.drawable.loading_400, shadowOf(slide.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void screenLeftBeforeTheTabsReplyIsParsedStillCachesIt() throws Exception {
        // A bare AppCompatActivity hosts the tab so its screen can be torn down apart from any
        // launcher; commitNow attaches the view at once, so the list can be taken right after.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Fragment tab = new ModMixMediaStyle11Fragment();
        Bundle arguments = new Bundle();
        arguments.putString("sign", "mixmedia");
        tab.setArguments(arguments);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // A reference is kept so the list can still be watched after its host is destroyed.
        RecyclerView shown = find(tab.getView(), RecyclerView.class).get(0);
        // the tab asks 100 ms after it is made; its reply comes after its screen has gone
        host.pause().stop().destroy();
        // The adapter still fills after destroy, which shows the late reply was handled and not
        // dropped.
        AppTestSupport.waitFor(() -> shown.getAdapter().getItemCount() > 0);
        server.stop();
        AppTestSupport.goOffline();
        launch();
        // 13 rows, the same count as the online list in the first test, served only from the cache
        // that the destroyed tab's reply wrote.
        assertEquals(13, list().getAdapter().getItemCount());
    }

    @Test
    public void failedColumnLoadShowsRetryThatLoadsIt() throws Exception {
        // Server down and device offline before the detail opens, so its first load of column 412
        // has to fail.
        server.stop();
        AppTestSupport.goOffline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModMixMediaStyle11ColumnDetail1Activity.class);
        Bundle extra = new Bundle();
        extra.putString("id", "412");
        intent.putExtra("extra", extra);
        intent.putExtra("sign", "mixmedia");
        ModMixMediaStyle11ColumnDetail1Activity detail =
                Robolectric.buildActivity(ModMixMediaStyle11ColumnDetail1Activity.class, intent).setup().get();
        View failure = detail.findViewById(R.id.loading_failure_layout);
        // The failure layout appears after the load fails, so the test waits before reading the
        // toast.
        AppTestSupport.waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        // The new server goes into the field so that tearDown stops this one.
        server = AppTestSupport.startServer();
        detail.findViewById(R.id.loading_failure_retry).performClick();
        assertTrue(detailFragment(detail) instanceof ModMixMediaStyle11VodDetailVideoFragment);
        // Once the retry succeeds, the failure layout is hidden again.
        assertEquals(View.GONE, failure.getVisibility());
        assertTrue(AppTestSupport.texts(detail.getWindow().getDecorView()).contains("非遗手艺人"));
    }
}
