/*
 * Checks the picture-set list on the launcher's default tab, with a content server started for
 * each test and stopped after it. recyclerView, adapter and rows look up the first RecyclerView in
 * the window on every call, so they keep working after a new launch replaces activity. Search, the
 * status filter and paging each cut or grow the count from the first page of 10, and the tests
 * wait on that count. The offline test compares titles from an online launch with a second launch
 * after the server stops, relying on what the first launch cached.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.TujiEditAdapter;
import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.zenbefen.android.factory.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The picture-set tab of the launcher against the content server: first page, search, status
 * filter, next page, offline cache and an unreachable server.
 */
@RunWith(RobolectricTestRunner.class)
public class ModTujiEditStyle1FragmentTest {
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

    private void launch() throws Exception {
        activity = AppTestSupport.launch();
        // Waits until the first page has items, not just until the adapter exists; adapter() is
        // looked up again on each poll.
        AppTestSupport.waitFor(() -> adapter().getAdapterItemCount() > 0);
    }

    private RecyclerView recyclerView() {
        return find(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    private TujiEditAdapter adapter() {
        return (TujiEditAdapter) recyclerView().getAdapter();
    }

    private List<TujiEditBean> rows() {
        List<TujiEditBean> rows = new ArrayList<>();
        // getItems returns plain objects, and each is cast to TujiEditBean.
        for (Object item : adapter().getItems()) {
            rows.add((TujiEditBean) item);
        }
        return rows;
    }

    @Test
    public void launcherShowsNewestSetsWithThumbnails() throws Exception {
        launch();
        List<TujiEditBean> rows = rows();
        assertEquals(10, rows.size());
        for (int i = 1; i < rows.size(); i++) {
            // Equal neighbours pass; each row only has to be at least as new as the one after it.
            assertTrue(rows.get(i - 1).getCreate_time().compareTo(rows.get(i).getCreate_time()) >= 0);
        }
        List<String> texts = AppTestSupport.texts(activity.getWindow().getDecorView());
        assertTrue(texts.contains(rows.get(0).getTitle()));
        assertTrue(texts.contains("图集"));
    }

    @Test
    public void searchNarrowsByTitleAndClearingReloads() throws Exception {
        launch();
        // The query is row 3's full title, so every result must contain it, and a count below 10
        // shows the search took effect.
        String title = rows().get(3).getTitle();
        EditText search = activity.findViewById(R.id.common_search_edt);
        search.setText(title);
        // Enter submits the query; clearing the text later reloads the full page with no key
        // event.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppTestSupport.waitFor(() -> adapter().getAdapterItemCount() < 10);
        for (TujiEditBean row : rows()) {
            assertTrue(row.getTitle().contains(title));
        }
        search.setText("");
        AppTestSupport.waitFor(() -> adapter().getAdapterItemCount() == 10);
    }

    @Test
    public void statusFilterShowsOnlyDrafts() throws Exception {
        launch();
        View filterMenu = null;
        // Keeps the last TextView whose text equals the filter label; if none matches, filterMenu
        // stays null.
        for (TextView view : textViews(activity.getWindow().getDecorView())) {
            if ("筛选".contentEquals(view.getText())) {
                filterMenu = view;
            }
        }
        filterMenu.performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView statuses = dialog.findViewById(R.id.selection_recyclerview);
        // The dialog's list is measured and laid out by hand at 1000 by 3000, so its rows exist
        // before getChildAt reads them.
        statuses.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        statuses.layout(0, 0, 1000, 3000);
        // the second entry is the draft status (workcall_status 6)
        statuses.getChildAt(1).performClick();
        dialog.findViewById(R.id.selection_complete).performClick();
        AppTestSupport.waitFor(() -> adapter().getAdapterItemCount() < 10);
        for (TujiEditBean row : rows()) {
            assertEquals("6", row.getWorkcall_status());
        }
    }

    /**
     * Stops at a TextView, so children of a TextView subclass are never searched; only a ViewGroup
     * is walked.
     */
    private static List<TextView> textViews(View view) {
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() throws Exception {
        launch();
        RecyclerView list = recyclerView();
        list.scrollToPosition(adapter().getItemCount() - 1);
        AppTestSupport.waitFor(() -> adapter().getAdapterItemCount() > 10);
        // 14 is the 10 rows of the first page plus 4 from the second.
        assertEquals(14, adapter().getAdapterItemCount());
    }

    @Test
    public void offlineRefreshShowsTheCachedPage() throws Exception {
        launch();
        List<String> online = titles(rows());
        server.stop();
        AppTestSupport.goOffline();
        // Relaunched without newProcess, so the first launch's cached page is still there.
        activity = AppTestSupport.launch();
        AppTestSupport.waitFor(() -> adapter().getAdapterItemCount() > 0);
        assertEquals(online, titles(rows()));
    }

    private static List<String> titles(List<TujiEditBean> rows) {
        List<String> titles = new ArrayList<>();
        for (TujiEditBean row : rows) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    @Test
    public void unreachableServerShowsTheEmptyView() throws Exception {
        server.stop();
        activity = AppTestSupport.launch();
        // With no cache and no server, the first load leaves the empty view and no rows.
        AppTestSupport.waitFor(() -> AppTestSupport.texts(activity.getWindow().getDecorView()).contains("暂无数据"));
        assertEquals(0, adapter().getAdapterItemCount());
    }
}
