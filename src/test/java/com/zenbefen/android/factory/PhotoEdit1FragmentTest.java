/*
 * Runs the photo-edit tab end to end. setUp launches the launcher, switches to the tab and keeps
 * its picture view, and pick feeds a 200 by 120 picture back through the picker's result. edit
 * chains pick, the tool button, the tool screen built from the started intent, the test's step on
 * it, confirm and the tool's answer back to the launcher, then decodes the file named by
 * camera_path. Each test checks that bitmap against before, often by counting the pixels that
 * changed between the two. Native graphics mode makes drawing real, so the pixels read back are
 * actual output.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import cn.jarlen.photoedit.operate.OperateView;

import com.zenbefen.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zenbefen.android.factory.AppTestSupport.find;
import static com.zenbefen.android.factory.PhotoEditProToolsTest.answer;
import static com.zenbefen.android.factory.PhotoEditProToolsTest.clickText;
import static com.zenbefen.android.factory.PhotoEditProToolsTest.drag;
import static com.zenbefen.android.factory.PhotoEditProToolsTest.picked;
import static com.zenbefen.android.factory.PhotoEditProToolsTest.startedTool;
import static com.zenbefen.android.factory.PhotoEditProToolsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's photo-edit tab: a picture picked, then each of the ten tool screens run on it,
 * its answer read back from the file and shown by the tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEdit1FragmentTest {
    private ContentServer server;
    private MainActivity main;
    /**
     * The tab's picture view, read after picking and again after each tool answers.
     */
    private ImageView shown;
    /** The picked picture as the tab shows it. */
    private Bitmap before;

    /**
     * One step run on the tool screen between its opening and confirm; the watermark test passes a
     * step that does nothing.
     */
    interface Edit {
        void on(Activity tool) throws Exception;
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        // the agreement as given and the launcher's first tab on the test server, not main.json's address
        server = AppTestSupport.startServer();
        // External storage is set to mounted before the launcher starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = AppTestSupport.launch();
        clickText(main, "图片编辑");
        shown = main.findViewById(R.id.pictureShow);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void pick() throws Exception {
        clickText(main, "选择图片");
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MultiMediaSelector.class.getName(), picker.intent.getComponent().getClassName());
        // The wait covers the tab decoding and showing the picked picture.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, picked(PhotoEditProToolsTest.picture("picked.jpg", 200, 120)));
        AppTestSupport.waitFor(() -> shown.getDrawable() != null);
        // before is the bitmap as shown, not the file, so every comparison is against what the tab
        // displays.
        before = ((BitmapDrawable) shown.getDrawable()).getBitmap();
    }

    /** Picks the picture, runs the tool behind button with edit, and returns the file it answers with. */
    private Bitmap edit(String button, Edit edit) throws Exception {
        pick();
        clickText(main, button);
        Activity tool = startedTool(main, "camera_path");
        edit.on(tool);
        tool.findViewById(R.id.photoedit_confirm).performClick();
        answer(main, tool);
        // The tool must have finished with RESULT_OK before its result path is read.
        assertEquals(Activity.RESULT_OK, shadowOf(tool).getResultCode());
        Bitmap out = BitmapFactory.decodeFile(shadowOf(tool).getResultIntent().getStringExtra("camera_path"));
        // the tab shows the edited picture
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(out));
        return out;
    }

    /** Pixels of a that differ clearly from b, every other one each way. */
    private static int changed(Bitmap a, Bitmap b) {
        // Samples every second row and column, so a 200 by 120 picture gives 100 by 60 samples. A
        // sample counts when the red, green and blue differences sum past 90: 40+30+25=95 counts,
        // 30+30+30=90 does not. b must be at least as large as a.
        int count = 0;
        for (int y = 0; y < a.getHeight(); y += 2) {
            for (int x = 0; x < a.getWidth(); x += 2) {
                int p = a.getPixel(x, y);
                int q = b.getPixel(x, y);
                count += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                        + Math.abs(Color.blue(p) - Color.blue(q)) > 90 ? 1 : 0;
            }
        }
        return count;
    }

    /** The tool's picture view. */
    private static View content(Activity tool) {
        // First child of the tool's content container, the view that the drag-based tools act on.
        return ((ViewGroup) tool.findViewById(R.id.photoedit_tool_content)).getChildAt(0);
    }

    @Test
    public void toolBeforeAPictureAsksForOne() {
        clickText(main, "旋转");
        assertEquals("请先选择一张图片", ShadowToast.getTextOfLatestToast());
        // Nothing was started for a result, so no tool opened.
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void rotate() throws Exception {
        Bitmap out = edit("旋转", tool -> clickText(tool, "右转"));
        // A quarter turn swaps the sides: 200 by 120 becomes 120 by 200.
        assertEquals(before.getWidth(), out.getHeight());
        assertEquals(before.getHeight(), out.getWidth());
    }

    @Test
    public void crop() throws Exception {
        Bitmap out = edit("裁剪", tool -> clickText(tool, "1:1"));
        assertEquals(out.getWidth(), out.getHeight());
    }

    @Test
    public void filter() throws Exception {
        Bitmap out = edit("滤镜", tool -> clickText(tool, "黑白"));
        int p = out.getPixel(out.getWidth() / 4, out.getHeight() / 4);
        // Grey means red and blue within 20 of each other at the quarter point.
        assertTrue(Color.red(p) < 150 && Math.abs(Color.red(p) - Color.blue(p)) < 20);
    }

    @Test
    public void enhance() throws Exception {
        Bitmap out = edit("增强", tool -> find(tool.getWindow().getDecorView(), SeekBar.class).setProgress(180));
        int p = out.getPixel(out.getWidth() * 3 / 4, out.getHeight() / 4);
        // the blue half got brighter
        assertTrue(Color.red(p) > 60 && Color.green(p) > 60);
    }

    @Test
    public void border() throws Exception {
        Bitmap out = edit("边框", tool -> clickText(tool, "白框"));
        // Pixel (2,2) lies inside the border, so all three channels must exceed 200.
        int corner = out.getPixel(2, 2);
        assertTrue(Color.red(corner) > 200 && Color.green(corner) > 200 && Color.blue(corner) > 200);
    }

    @Test
    public void doodle() throws Exception {
        Bitmap out = edit("涂鸦", tool -> {
            View image = content(tool);
            // Drag coordinates are in the view's own space, from 60% to 90% of its width at 40% of
            // its height.
            drag(image, image.getWidth() * 0.6f, image.getHeight() * 0.4f, image.getWidth() * 0.9f, image.getHeight() * 0.4f);
        });
        assertTrue(changed(before, out) > 10);
    }

    @Test
    public void warp() throws Exception {
        Bitmap out = edit("变形", tool -> {
            View image = content(tool);
            drag(image, image.getWidth() * 0.45f, image.getHeight() * 0.5f, image.getWidth() * 0.7f, image.getHeight() * 0.5f);
        });
        // The bar is 50 changed samples, higher than the 10 used for doodle and mosaic.
        assertTrue(changed(before, out) > 50);
    }

    @Test
    public void mosaic() throws Exception {
        Bitmap out = edit("马赛克", tool -> {
            View view = content(tool);
            // along the stripes at the bottom of the picture
            float scale = Math.min(view.getWidth() / (float) before.getWidth(), view.getHeight() / (float) before.getHeight());
            // scale is the fit-inside factor of the picture in the view. Centre plus 0.375 of the
            // scaled height lands 87.5% down the picture: a 120-high picture at scale 2 gives 90
            // px below centre.
            float y = view.getHeight() / 2f + before.getHeight() * 0.375f * scale;
            drag(view, view.getWidth() * 0.2f, y, view.getWidth() * 0.8f, y);
        });
        assertTrue(changed(before, out) > 10);
    }

    @Test
    public void addText() throws Exception {
        Bitmap out = edit("文字", tool -> {
            OperateView view = find(tool.getWindow().getDecorView(), OperateView.class);
            // Starts and ends at the same point, so this is a tap in picture pixels at the
            // picture's centre, followed by typing.
            drag(view, before.getWidth() / 2f, before.getHeight() / 2f, before.getWidth() / 2f, before.getHeight() / 2f);
            type("Hello");
        });
        assertTrue(changed(before, out) > 10);
    }

    @Test
    public void addWatermark() throws Exception {
        // An empty step: confirming alone must still change more than 10 samples.
        Bitmap out = edit("水印", tool -> {
        });
        assertTrue(changed(before, out) > 10);
    }
}
