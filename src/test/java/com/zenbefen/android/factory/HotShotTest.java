/*
 * Each test gets a reset process, a content server and a plain Activity whose whole content is one
 * ListView. List children are therefore the adapter's rows, in order. Adapters are fed the
 * server's seed file hotshot.json with ${base} replaced by the server address, and rows are read
 * through AppTestSupport.texts. The upload tests build HotShotUploadService directly from an
 * intent and wait until it stops itself. They then check its broadcasts, its last toast and, over
 * HTTP, which files the server now serves.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.adapter.HotShotDetailAdapter;
import com.zenbefen.android.factory.adapter.HotShotWaterFallAdapter;
import com.zenbefen.android.factory.bean.HotShotCommentBean;
import com.zenbefen.android.factory.bean.HotShotDataBean;
import com.zenbefen.android.factory.service.HotShotUploadService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hot-shot comment list and post waterfall, hosted in a ListView as their screens host them,
 * over the server's seed posts; and the upload service started by intent.
 */
@RunWith(RobolectricTestRunner.class)
public class HotShotTest {
    private ContentServer server;
    private Application app;
    private Activity host;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(host);
        host.setContentView(list);
    }

    @After
    public void tearDown() {
        server.stop();
        // The login fields are static, so without this reset the first test's token and id would
        // carry into later tests.
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. On an empty body it throws NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The server's seed posts, their pictures at its address as it serves them. */
    private String seedPosts() throws Exception {
        // Reads the data directory from the content.data system property, falling back to
        // stubs/server/data relative to the working directory.
        File seed = new File(System.getProperty("content.data", "stubs/server/data"), "hotshot.json");
        return new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8).replace("${base}", server.baseUrl());
    }

    /** Whether the server serves an upload of that file name; it names uploads by ids from 100001 on. */
    private boolean stored(String name) throws Exception {
        // The two photos of one upload may get either id, so both are probed per name. Only HTTP
        // 200 counts as stored, and each probe opens its own connection.
        for (int id = 100001; id <= 100002; id++) {
            URL url = new URL(server.baseUrl() + "img/hotshot/" + id + "_" + name);
            if (((HttpURLConnection) url.openConnection()).getResponseCode() == 200) {
                return true;
            }
        }
        return false;
    }

    private List<String> rowTexts(int row) {
        return AppTestSupport.texts(list.getChildAt(row));
    }

    @Test
    public void ownCommentIsDeletedOnTheServer() throws Exception {
        // Static login values for this test only; tearDown empties both.
        Variable.SETTING_USER_TOKEN = "token9";
        Variable.SETTING_USER_ID = "9";
        Map<String, String> module = ConfigureUtils.getModuleData("hotshot");
        // The module's api entry is a string, which ConfigureUtils.toMap turns into the map the
        // adapter takes.
        HotShotDetailAdapter adapter = new HotShotDetailAdapter(ConfigureUtils.toMap(module.get("api")), module, host, "hotshot", "1");
        list.setAdapter(adapter);
        // Takes the comments array of the first seed post and serialises it again, so JsonUtil can
        // parse it into HotShotCommentBean objects.
        String comments = JSON.parseArray(seedPosts()).getJSONObject(0).getJSONArray("comments").toJSONString();
        adapter.appendData(new ArrayList<>(JsonUtil.getJsonList(comments, HotShotCommentBean.class)));
        // Rows exist only after a layout pass, which the looper runs inside waitFor drive. The
        // three seed comments give three children.
        AppTestSupport.waitFor(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("阿杰", "2024-04-18", "真好看！"), rowTexts(0));
        assertEquals(Arrays.asList("拍客小王", "2024-04-18", "回复小雨: 江滩公园"), rowTexts(2));

        // Tapping the third row opens a list dialog. clickOnItem(1) picks its second item, which
        // brings up the confirm dialog checked next.
        list.getChildAt(2).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除该评论?", shadowOf(confirm).getMessage().toString());
        // The positive button sends the delete. The toast wait and the row count of two then
        // confirm both the reply and the local removal.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // and the list no longer shows it
        AppTestSupport.waitFor(() -> list.getChildCount() == 2);
        // the server no longer holds it
        assertTrue(get("hotshot/comment/delete?post_id=1&id=13").contains("评论不存在"));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void waterfallCardsKeepRatioClampAndFallBack() throws Exception {
        HotShotWaterFallAdapter adapter = new HotShotWaterFallAdapter(host, null, "hotshot");
        list.setAdapter(adapter);
        adapter.appendData(new ArrayList<>(JSON.parseArray(seedPosts(), HotShotDataBean.class)));
        AppTestSupport.waitFor(() -> list.getChildCount() == 3);
        // The screen width minus 28 dp of gaps, halved. For example, 720 px at density 2 gives
        // (720 - 56) / 2 = 332.
        int column = (Variable.WIDTH - Util.dip2px(28)) / 2;

        // picture 400x300 at column width
        assertEquals(Arrays.asList("今天的晚霞太美了", "拍客小王", "2024-04-18", "12", "3"), rowTexts(0));
        View picture = list.getChildAt(0).findViewById(R.id.index_waterfall_image);
        // The card keeps the picture's ratio in integer arithmetic: 332 * 300 / 400 = 249.
        assertEquals(column * 300 / 400, picture.getLayoutParams().height);
        // video cover 300x400 is taller than 1.2 columns: clamped, with the play mark
        assertEquals(Arrays.asList("街角的猫", "喵喵", "2024-04-18", "0", "1"), rowTexts(1));
        View cover = list.getChildAt(1).findViewById(R.id.index_waterfall_video_iv);
        // A 300x400 cover would be 332 * 400 / 300 = 442. That is above 1.2 columns (398), so the
        // height is clamped to (int) (332 * 1.2) = 398.
        assertEquals((int) (column * 1.2), cover.getLayoutParams().height);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.index_waterfall_videoPlay_iv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.index_waterfall_image_rl).getVisibility());
        // no picture size: 3:4, and no title line
        assertEquals(Arrays.asList("路人甲", "2024-04-18", "5", "0"), rowTexts(2));
        // With no size the card falls back to 0.75 of the column: 249 for 332, the same as a 4:3
        // picture.
        assertEquals((int) (column * 0.75), list.getChildAt(2).findViewById(R.id.index_waterfall_image).getLayoutParams().height);

        // Tapping the video card starts the detail screen with the post id "2" inside the
        // Go2Util.EXTRA bundle.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ModHotShotStyle1Detail1Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getBundleExtra(Go2Util.EXTRA).getString("id"));
    }

    /**
     * Writes two 64x48 JPEGs and starts the service with their paths, the post id and the server's
     * upload URL. The helper returns only after the service has called stopSelf.
     */
    private Intent upload(String postId) throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(app.getFilesDir(), "up" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(file.getPath());
        }
        Intent intent = new Intent(app, HotShotUploadService.class);
        intent.putStringArrayListExtra("picUrlList", photos);
        intent.putExtra("id", postId);
        intent.putExtra("uploadUrl", server.baseUrl() + "hotshot/upload");
        // startCommand(0, 1) delivers the intent with no flags and start id 1, as a first start
        // would.
        HotShotUploadService service = Robolectric.buildService(HotShotUploadService.class, intent).create().startCommand(0, 1).get();
        AppTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
        return intent;
    }

    private List<String> broadcasts() {
        List<String> states = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (HotShotUploadService.BRACTION.equals(intent.getAction())) {
                String state = intent.getStringExtra("upload_state");
                // Progress broadcasts become state plus number, so an update with progress 100
                // reads "update100". Others keep just their state.
                states.add(intent.hasExtra("progress") ? state + intent.getIntExtra("progress", -1) : state);
            }
        }
        return states;
    }

    @Test
    public void uploadSendsBothPhotosAndReportsFullProgress() throws Exception {
        // The first broadcast is start, some update reaches 100, the last is success, and both
        // photos are then served.
        upload("1");
        List<String> states = broadcasts();
        assertEquals("start", states.get(0));
        assertTrue(states.toString(), states.contains("update100"));
        assertEquals("success", states.get(states.size() - 1));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("up0.jpg") && stored("up1.jpg"));
    }

    @Test
    public void refusedUploadToastsTheServersReason() throws Exception {
        // Post 99 is refused. The last broadcast is fail and the toast shows the server's own
        // reason.
        upload("99");
        assertEquals("fail", broadcasts().get(broadcasts().size() - 1));
        assertEquals("帖子不存在", ShadowToast.getTextOfLatestToast());
    }
}
