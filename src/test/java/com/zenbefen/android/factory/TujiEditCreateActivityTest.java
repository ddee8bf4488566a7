package com.zenbefen.android.factory;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.TujiEditAdapter;
import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.tuji.bean.NormalFileBean;
import com.zenbefen.android.factory.tuji.bean.UploadTask;
import com.zenbefen.android.factory.tuji.util.FileUploadService;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.ItemTouchCallBack;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.zenbefen.android.factory.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a picture set from the launcher's picture-set tab: pictures from the device, columns
 * and abstract from the settings screens, background upload and create; the empty-title
 * refusal, a failed upload, queued uploads after a failed one and the draft kept on back, then
 * created; the settings' column rule and the column picker offline.
 */
@RunWith(RobolectricTestRunner.class)
public class TujiEditCreateActivityTest {
    private ContentServer server;
    private MainActivity main;
    /** The create screen openCreate opened. */
    private ActivityController<TujiEditCreateActivity> createScreen;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        server = AppTestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The activity that from started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    /** The controller of the activity that from started last, created and shown. */
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, parcelled(intent)).setup();
    }

    /** A copy of intent as another activity gets it from the system, through a parcel. */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The index-th menu of the activity's title bar. */
    static View menu(Activity activity, int index) {
        HogeActionBar bar = find(activity.getWindow().getDecorView(), HogeActionBar.class);
        return ((ViewGroup) bar.getRightLayout()).getChildAt(index);
    }

    /** The text view showing text, last in layout order. */
    static TextView text(View view, String text) {
        TextView found = null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found = (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView child = text(((ViewGroup) view).getChildAt(i), text);
            found = child != null ? child : found;
        }
        return found;
    }

    private TujiEditCreateActivity openCreate() throws Exception {
        main = AppTestSupport.launch();
        AppTestSupport.waitFor(() -> list().getAdapterItemCount() > 0);
        menu(main, 0).performClick();
        createScreen = started(main, TujiEditCreateActivity.class);
        return createScreen.get();
    }

    private TujiEditAdapter list() {
        return (TujiEditAdapter) find(main.getWindow().getDecorView(), RecyclerView.class).getAdapter();
    }

    /** Picks the two newest of three device pictures in the gallery picker. */
    static void pickTwo(TujiEditCreateActivity create) throws Exception {
        TestMediaStore.addImages("DCIM", Color.RED, Color.GREEN, Color.BLUE);
        create.findViewById(R.id.tuji_create_add).performClick();
        ActivityController<MultiMediaSelector> opened = started(create, MultiMediaSelector.class);
        MultiMediaSelector picker = opened.get();
        GridView grid = picker.findViewById(R.id.grid);
        AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == 3);
        // left and come back to, the picker shows the pictures again from the loader's cursor
        opened.pause().stop().restart().resume();
        AppTestSupport.waitFor(() -> grid.getVisibility() == View.VISIBLE);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertTrue(AppTestSupport.texts(picker.getWindow().getDecorView()).contains("(2/9)"));
        picker.findViewById(R.id.layout_bottom).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    static int pictures(TujiEditCreateActivity create) {
        return ((RecyclerView) create.findViewById(R.id.tuji_list)).getAdapter().getItemCount();
    }

    /** What the settings screen posts when a column and an abstract are saved. */
    private static void postSetting(TujiEditCreateActivity create) {
        Bundle setting = new Bundle();
        setting.putStringArrayList("SETTING_COLUMN_IDS", new ArrayList<>(Arrays.asList("21")));
        setting.putStringArrayList("SETTING_COLUMN_NAMES", new ArrayList<>(Arrays.asList("风光")));
        setting.putString("SETTING_ABSTRACT", "湖边的春天");
        EventUtil.getInstance().post("tuji", "ACTION_SETTING_TUJI", setting);
        ShadowLooper.idleMainLooper();
    }

    /** Runs the upload service the screen started, as the system would. */
    private static void runUploadService() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FileUploadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(FileUploadService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void createsASetFromTwoDevicePicturesAColumnAndAnAbstract() throws Exception {
        TujiEditCreateActivity create = openCreate();
        pickTwo(create);
        assertEquals(2, pictures(create));
        // a finger drag of the second picture before the first, as ItemTouchHelper reports it
        RecyclerView grid = create.findViewById(R.id.tuji_list);
        ShadowLooper.idleMainLooper();
        new ItemTouchCallBack((DragBaseRecyclerAdapter) grid.getAdapter()).onMove(grid,
                grid.findViewHolderForAdapterPosition(1), grid.findViewHolderForAdapterPosition(0));
        ((EditText) create.findViewById(R.id.detail_title)).setText("湖边 & 新图集");

        create.findViewById(R.id.tuji_create_column).performClick();
        TeamSettingActivity setting = next(create, TeamSettingActivity.class);
        chooseColumn(setting, "图片", "风光");
        assertTrue(AppTestSupport.texts(setting.getWindow().getDecorView()).contains("图片,风光"));
        ((EditText) setting.findViewById(R.id.setting_abstract_et)).setText("湖边的春天 #1");
        menu(setting, 0).performClick();
        assertTrue(setting.isFinishing());

        menu(create, 0).performClick();
        runUploadService();
        AppTestSupport.waitFor(create::isFinishing);
        assertEquals("图集提交成功", ShadowToast.getTextOfLatestToast());
        AppTestSupport.waitFor(() -> "湖边 & 新图集".equals(((TujiEditBean) list().getItems().get(0)).getTitle()));
        TujiEditBean set = (TujiEditBean) list().getItems().get(0);
        assertEquals("21", set.getColumn_ids());
        assertTrue(get(server, "tuji/detail/" + set.getId()).contains("\"comment\":\"湖边的春天 #1\""));
        assertEquals(2, set.getChilds_data().size());
        assertTrue(set.getChilds_data().get(0).getFilepath().startsWith("upload/"));
        // the detail orders by sort, which follows the dragged order
        JSONArray stored = JSON.parseObject(get(server, "tuji/pic_list/" + set.getId())).getJSONArray("data");
        assertTrue(stored.getJSONObject(0).getIntValue("sort") < stored.getJSONObject(1).getIntValue("sort"));
    }

    @Test
    public void settingsNeedAColumnAndThePickerShowsSavedLevelsOffline() throws Exception {
        TujiEditCreateActivity create = openCreate();
        create.findViewById(R.id.tuji_create_column).performClick();
        TeamSettingActivity setting = next(create, TeamSettingActivity.class);
        chooseColumn(setting, "图片", "风光");
        // the chosen column unchecked again: no column, so saving is refused
        ((RecyclerView) setting.findViewById(R.id.column_list)).getChildAt(0).performClick();
        ((EditText) setting.findViewById(R.id.setting_abstract_et)).setText("湖边的春天");
        menu(setting, 0).performClick();
        assertEquals(setting.getString(R.string.setting_hint_column), ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());

        // offline, the picker shows the levels seen above from their saved copies, one at a time
        server.stop();
        AppTestSupport.goOffline();
        setting.findViewById(R.id.select_column).performClick();
        View root = next(setting, SelectColumnActivity.class).getWindow().getDecorView();
        AppTestSupport.waitFor(() -> text(root, "图片") != null);
        row(text(root, "图片")).findViewById(R.id.column_enter).performClick();
        AppTestSupport.waitFor(() -> text(root, "风光") != null);
        assertNull(text(root, "新闻"));
    }

    /** In the column picker opened from setting: enters parent, checks child, publishes. */
    static void chooseColumn(TeamSettingActivity setting, String parent, String child) throws Exception {
        setting.findViewById(R.id.select_column).performClick();
        SelectColumnActivity columns = next(setting, SelectColumnActivity.class);
        View root = columns.getWindow().getDecorView();
        AppTestSupport.waitFor(() -> text(root, parent) != null);
        // the enter arrow opens the level below; the check mark picks a column
        row(text(root, parent)).findViewById(R.id.column_enter).performClick();
        AppTestSupport.waitFor(() -> text(root, child) != null);
        row(text(root, child)).findViewById(R.id.column_iv).performClick();
        menu(columns, 0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The content server's answer to path. */
    static String get(ContentServer server, String path) throws Exception {
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(server.baseUrl() + path).build()).execute();
        return response.body().string();
    }

    /** The column picker's row holding view. */
    static View row(View view) {
        while (view.getId() != R.id.content_rl) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void anEmptyTitleIsRefused() throws Exception {
        TujiEditCreateActivity create = openCreate();
        pickTwo(create);
        postSetting(create);
        menu(create, 0).performClick();
        assertEquals("请输入图集标题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(create.isFinishing());
    }

    @Test
    public void aFailedUploadKeepsTheScreenAndCreatesNothing() throws Exception {
        TujiEditCreateActivity create = openCreate();
        int before = list().getAdapterItemCount();
        pickTwo(create);
        ((EditText) create.findViewById(R.id.detail_title)).setText("传不上去");
        postSetting(create);
        server.stop();
        menu(create, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        runUploadService();
        AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(create.isFinishing());
        assertEquals(2, pictures(create));
        // the connection error's own message, which depends on how the connection broke
        String toast = ShadowToast.getTextOfLatestToast();
        assertFalse(toast.isEmpty() || toast.equals(create.getString(R.string.tuji_create_success)));
        assertEquals(before, list().getAdapterItemCount());
    }

    @Test
    public void queuedUploadsGoOnInTurnAfterOneFails() throws Exception {
        List<File> files = TestMediaStore.addImages("DCIM", Color.RED, Color.GREEN, Color.BLUE);
        // the first set's upload goes to a server that has gone; the next two wait behind it
        String gone = server.baseUrl() + "upload";
        server.stop();
        server = AppTestSupport.startServer();
        FileUploadService service = Robolectric.buildService(FileUploadService.class).create().get();
        for (File file : files) {
            NormalFileBean picture = new NormalFileBean();
            picture.setLocal(true);
            picture.setLocalPath(file.getPath());
            UploadTask task = new UploadTask();
            task.setTaskType("UPLOAD_TUJI");
            task.setUrl(file == files.get(0) ? gone : server.baseUrl() + "upload");
            task.setNormalFiles(new ArrayList<>(Arrays.asList(picture)));
            FileUploadService.startM2OUpload(RuntimeEnvironment.getApplication(), task);
            service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
        }
        AppTestSupport.waitFor(() -> uploadEnds().size() == 3);
        assertEquals(Arrays.asList(FileUploadService.STATUS_ERROR, FileUploadService.STATUS_COMPLETED,
                FileUploadService.STATUS_COMPLETED), uploadEnds());
    }

    /** The failed and completed states the upload service broadcast, in order. */
    private static List<Integer> uploadEnds() {
        List<Integer> ends = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            int status = intent.getIntExtra(FileUploadService.STATUS, -1);
            if (status == FileUploadService.STATUS_ERROR || status == FileUploadService.STATUS_COMPLETED) {
                ends.add(status);
            }
        }
        return ends;
    }

    @Test
    public void aDraftSavedOnBackIsOfferedAgain() throws Exception {
        TujiEditCreateActivity create = openCreate();
        pickTwo(create);
        ((EditText) create.findViewById(R.id.detail_title)).setText("草稿图集");
        postSetting(create);
        create.onBackPressed();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choice).clickOnItem(0);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertEquals("草稿已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        // ended as the system ends a finished screen, which drops its upload receiver
        createScreen.pause().stop().destroy();

        TujiEditCreateActivity again = Robolectric.buildActivity(TujiEditCreateActivity.class, create.getIntent()).setup().get();
        assertEquals("草稿图集", ((EditText) again.findViewById(R.id.detail_title)).getText().toString());
        assertEquals(2, pictures(again));

        // the restored draft is a new set: it is created, not updated
        menu(again, 0).performClick();
        runUploadService();
        AppTestSupport.waitFor(again::isFinishing);
        assertEquals("图集提交成功", ShadowToast.getTextOfLatestToast());
        AppTestSupport.waitFor(() -> "草稿图集".equals(((TujiEditBean) list().getItems().get(0)).getTitle()));
        assertEquals("21", ((TujiEditBean) list().getItems().get(0)).getColumn_ids());
    }
}
