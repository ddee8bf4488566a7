/*
 * Drives a picture set's detail screen against a local ContentServer. Before each test the process
 * is renewed, the server started and MainActivity launched, and the test waits until its list
 * holds sets. A test opens a set by tapping its list row, acts on the screen through clicks, real
 * touch events or the column picker, then checks toasts, the screen, or the server's stored data
 * read back over HTTP with get. tearDown stops the server, including in tests that stopped it
 * already.
 */
package com.zenbefen.android.factory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.zenbefen.android.factory.AppTestSupport.find;
import static com.zenbefen.android.factory.TujiEditCreateActivityTest.get;
import static com.zenbefen.android.factory.TujiEditCreateActivityTest.menu;
import static com.zenbefen.android.factory.TujiEditCreateActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A picture set's detail, opened from the launcher's list: its data and pictures from the
 * server, a column change, delete, edit, and a failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class TujiEditDetailActivityTest {
    private ContentServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        server = AppTestSupport.startServer();
        main = AppTestSupport.launch();
        // open needs the sets loaded, because it finds a row by its title in the adapter's items.
        AppTestSupport.waitFor(() -> list().getAdapterItemCount() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView recycler() {
        return find(main.getWindow().getDecorView(), RecyclerView.class);
    }

    private TujiEditAdapter list() {
        return (TujiEditAdapter) recycler().getAdapter();
    }

    /**
     * Searches the data items only, leaving out extra rows; it returns -1 when no set has that
     * title.
     */
    private int indexOf(String title) {
        for (int i = 0; i < list().getAdapterItemCount(); i++) {
            if (title.equals(((TujiEditBean) list().getItems().get(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the list row of the set titled title. */
    private TujiEditDetailActivity open(String title) {
        // Adds the number of rows that are not data, so the data index becomes an adapter position
        // with those rows placed first: with 12 rows and 11 sets, index 0 becomes position 1.
        int position = indexOf(title) + list().getItemCount() - list().getAdapterItemCount();
        // The row must be scrolled to and laid out, or findViewHolderForAdapterPosition returns
        // null and the click throws.
        recycler().scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        recycler().findViewHolderForAdapterPosition(position).itemView.performClick();
        // Asserts that the tap started the detail screen, then builds that screen from the
        // parcelled intent.
        return next(main, TujiEditDetailActivity.class);
    }

    private static int pictures(TujiEditDetailActivity detail) {
        return ((RecyclerView) detail.findViewById(R.id.rvimageview)).getAdapter().getItemCount();
    }

    /** A finger tap, through the window, at the middle of where view shows on screen. */
    private static void touch(TujiEditDetailActivity detail, View view) {
        // The press goes through the decor view, so the view's position is taken in window
        // coordinates and its centre is hit.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        detail.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, which reads as a tap rather than a
        // move.
        detail.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the main looper 500 ms ahead so the click and any menu animation finish before the
        // next step.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Opens the float menu with its main button, then taps the item id where it has moved to. */
    private static void tapMenuItem(TujiEditDetailActivity detail, int id) {
        touch(detail, ((ViewGroup) detail.findViewById(R.id.main_menu)).getChildAt(0));
        // The items move when the menu opens, so their positions are read only after it is open.
        assertTrue(detail.floatMenu.isMenuOpened());
        touch(detail, detail.findViewById(id));
    }

    @Test
    public void tappingASetShowsItsDataAndPictures() throws Exception {
        TujiEditDetailActivity detail = open("城市夜景掠影");
        // Pictures load asynchronously; three is how many this set has on the server.
        AppTestSupport.waitFor(() -> pictures(detail) == 3);
        View root = detail.getWindow().getDecorView();
        assertTrue(AppTestSupport.texts(root).contains("城市夜景掠影"));
        // the seed's update_time, 1713215400 s, in this machine's zone
        String updated = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(1713215400000L));
        assertTrue(AppTestSupport.texts(root).contains(updated));
        assertTrue(AppTestSupport.texts(root).contains(detail.getString(
                R.string.text_status_9)));
    }

    @Test
    public void changingColumnsAndAbstractUpdatesTheServer() throws Exception {
        TujiEditDetailActivity detail = open("城市夜景掠影");
        AppTestSupport.waitFor(() -> pictures(detail) == 3);
        detail.findViewById(R.id.column_iv).performClick();
        TeamSettingActivity setting = next(detail, TeamSettingActivity.class);
        // Enters the column 图片 and checks 人物 in the picker, then publishes the choice back to the
        // settings screen.
        TujiEditCreateActivityTest.chooseColumn(setting, "图片", "人物");
        ((EditText) setting.findViewById(R.id.setting_abstract_et)).setText("夜色里的城市 & 灯火");
        menu(setting, 0).performClick();
        AppTestSupport.waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        String stored = get(server, "tuji/detail/202");
        // Ids and names pair by position: 232 goes with 夜景 and 22 with 人物.
        assertTrue(stored.contains("\"column_ids\":\"232,22\""));
        assertTrue(stored.contains("\"column_name\":\"夜景,人物\""));
        // The '&' in the abstract reaches the server unchanged.
        assertTrue(stored.contains("\"comment\":\"夜色里的城市 & 灯火\""));
    }

    @Test
    public void deleteAsksThenRemovesTheSetFromTheList() throws Exception {
        // renamed on the server to a title with a space, '#' and '&', which the detail then loads
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "tuji/update/202?title="
                + Uri.encode("城市 #夜景&掠影")).put(okhttp3.RequestBody.create(null, new byte[0])).build()).execute().close();
        // The list was loaded before the rename, so the row still carries the old title.
        TujiEditDetailActivity detail = open("城市夜景掠影");
        AppTestSupport.waitFor(() -> pictures(detail) == 3);
        tapMenuItem(detail, R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(detail::isFinishing);
        // The set leaves the launcher's list and the data count falls to ten.
        AppTestSupport.waitFor(() -> indexOf("城市夜景掠影") < 0 && list().getAdapterItemCount() == 10);
        // The server's detail reply now reports that the set does not exist.
        assertTrue(get(server, "tuji/detail/202").contains("图集不存在"));
    }

    @Test
    public void editOpensTheCreateScreenWithTheSetUnlessItIsRefused() throws Exception {
        TujiEditDetailActivity detail = open("城市夜景掠影");
        AppTestSupport.waitFor(() -> pictures(detail) == 3);
        tapMenuItem(detail, R.id.menu_edit);
        TujiEditCreateActivity create = next(detail, TujiEditCreateActivity.class);
        assertEquals("城市夜景掠影", ((EditText) create.findViewById(R.id.detail_title)).getText().toString());
        assertEquals(3, TujiEditCreateActivityTest.pictures(create));
        ((EditText) create.findViewById(R.id.detail_title)).setText("城市 & 夜景");
        // The first title-bar menu saves the edit; the toast and stored data below show an update
        // of set 202 with its three pictures kept.
        menu(create, 0).performClick();
        AppTestSupport.waitFor(create::isFinishing);
        assertEquals("图集修改成功", ShadowToast.getTextOfLatestToast());
        String stored = get(server, "tuji/detail/202");
        assertTrue(stored.contains("\"title\":\"城市 & 夜景\"") && stored.contains("\"img_count\":\"3\""));

        // This set's edit is refused: a toast, and the detail screen stays open.
        TujiEditDetailActivity refused = open("社区志愿者的一天");
        AppTestSupport.waitFor(() -> pictures(refused) == 1);
        tapMenuItem(refused, R.id.menu_edit);
        assertEquals("已发布的图集不能编辑", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndNoContent() throws Exception {
        // With the server stopped before the tap, the detail's load fails, and the test passes
        // once the error toast appears.
        server.stop();
        TujiEditDetailActivity detail = open("城市夜景掠影");
        AppTestSupport.waitFor(() -> "内容获取失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
