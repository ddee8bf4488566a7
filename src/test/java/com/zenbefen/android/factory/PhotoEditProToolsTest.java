/*
 * Opens each of the editor's tool activities directly on a synthetic picture, the way the editor
 * starts them: a single "imag_path" extra. It then judges each tool by the file path it returns or
 * by pixels it draws. The class also holds static helpers that PhotoEditProFragmentTest imports.
 * picture and green write test images. click, clickText and drag drive views, and click and start
 * also idle the main looper. count and the colour predicates measure pixels. startedTool and
 * answer carry a tool's start and result between a host and the tool.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jarlen.photoedit.mosaic.DrawMosaicView;

import com.zenbefen.android.factory.tuji.widget.MultiMedia;
import com.zenbefen.android.factory.tuji.widget.MultiMediaEnum;
import com.zenbefen.android.factory.util.PhotoEditProUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.IntPredicate;

import static com.zenbefen.android.factory.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The single-picture editor's tool screens, each started as the editor starts it (extra
 * "imag_path") on a real picture, checked on the file they hand back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditProToolsTest {

    @Before
    public void setUp() {
        AppTestSupport.newProcess();
    }

    /**
     * A w x h JPEG: left half red, right half blue, the bottom quarter in 3 px black and white
     * stripes.
     */
    static String picture(String name, int w, int h) throws Exception {
        // JPEG at quality 100 still blurs colour edges, so the colour predicates below use
        // thresholds such as > 200 and < 60 rather than exact values.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, w / 2f, h, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(w / 2f, 0, w, h, paint);
        // Stripes step by 3 px: x = 0 is black, x = 3 white, x = 6 black, and so on. They fill
        // rows 3h/4 to h, which is rows 90 to 119 when h is 120. A last stripe that reaches past w
        // is clipped by the canvas.
        for (int x = 0; x < w; x += 3) {
            paint.setColor(x % 6 == 0 ? Color.BLACK : Color.WHITE);
            canvas.drawRect(x, h * 3 / 4f, x + 3, h, paint);
        }
        // The file sits in the cache dir under the given name, so a second call with the same name
        // overwrites the first.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * The intent carries only the one extra. After setup, the main looper is idled so work posted
     * during creation has run before the activity is returned.
     */
    static <T extends Activity> T start(Class<T> type, String key, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, path);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the shown view with text. */
    static void clickText(Activity activity, String text) {
        // Only touchable views are searched, and the first exact text match is clicked. When
        // nothing matches, this returns silently, and unlike click it does not idle the looper.
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                return;
            }
        }
    }

    /**
     * Throws if the id is not in the activity's layout. The looper is idled so work the click
     * posts runs before the caller's next check.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with its clock, until activity has finished; fails after 10 s. */
    static void waitForFinish(Activity activity) throws Exception {
        // Each poll moves the main looper's clock ahead by 100 ms, so delayed posts such as a
        // finish after a background save can run.
        AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.isFinishing();
        });
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        // Sends DOWN at the start point, ten MOVEs at each tenth of the way, and UP at the end,
        // with event times t to t + 11. For example, x0 = 0 and x1 = 100 give moves at 10, 20, up
        // to 100. Equal start and end points make a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static String returnedPath(Activity activity, String key) {
        // Asserts RESULT_OK first, so a cancelled tool fails here instead of yielding a null path.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra(key);
    }

    static boolean isRed(int pixel) {
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    static boolean isBlue(int pixel) {
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60;
    }

    static boolean isWhite(int pixel) {
        return Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200;
    }

    /** How many pixels of bitmap in [x0, x1) x [y0, y1) pass test. */
    static int count(Bitmap bitmap, int x0, int y0, int x1, int y1, IntPredicate test) {
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                n += test.test(bitmap.getPixel(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    /** A 40 x 40 green PNG at file. */
    static String green(File file) throws Exception {
        // PNG is lossless, so the tool receives exactly this colour.
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The picker's answer for path. */
    static Intent picked(String path) {
        ArrayList<MultiMedia> picked = new ArrayList<>();
        // A one-item list holding an IMAGE entry for path, put under
        // MultiMediaSelector.EXTRA_RESULT.
        picked.add(new MultiMedia(path, null, new File(path).getName(), 0, null, MultiMediaEnum.IMAGE));
        return new Intent().putExtra(MultiMediaSelector.EXTRA_RESULT, picked);
    }

    /** The tool screen host started for a result, opened on the picture it was given under key. */
    static Activity startedTool(Activity host, String key) throws Exception {
        // Only the value under key is carried over, because start builds a fresh intent with that
        // single extra. Any other extras the host added are not passed on.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), key, intent.getStringExtra(key));
    }

    /** Hands tool's answer back to host once tool has finished. */
    static void answer(Activity host, Activity tool) throws Exception {
        // The tool's own starting intent is used as the request when the result is delivered to
        // the host.
        waitForFinish(tool);
        shadowOf(host).receiveResult(tool.getIntent(), shadowOf(tool).getResultCode(), shadowOf(tool).getResultIntent());
    }

    /** Types text into the input dialog on screen and confirms it. */
    static void type(String text) {
        // Uses the most recent AlertDialog and its first EditText. The positive button commits the
        // typed text.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cancelAndUneditedConfirmReturnNoPicture() throws Exception {
        String in = picture("in.jpg", 200, 120);
        long before = new File(in).length();
        PhotoEditProDetail1Activity crop = start(PhotoEditProDetail1Activity.class, "imag_path", in);
        click(crop, R.id.photoedit_confirm);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertNull(shadowOf(crop).getResultIntent().getStringExtra("imag_path"));
        PhotoEditProDetail4Activity mosaic = start(PhotoEditProDetail4Activity.class, "imag_path", in);
        DrawMosaicView view = mosaic.findViewById(R.id.mosaic_view);
        drag(view, view.getWidth() * 0.2f, view.getHeight() * 0.5f, view.getWidth() * 0.8f, view.getHeight() * 0.5f);
        click(mosaic, R.id.cancel_image);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mosaic).getResultCode());
        assertNull(shadowOf(mosaic).getResultIntent().getStringExtra("imag_path"));
        assertEquals(before, new File(in).length());
    }

    @Test
    @Config(instrumentedPackages = "jp.co.cyberagent.android.gpuimage", shadows = HotShotImageViewerActivityTest.NoEglRender.class)
    public void filterAndFontListsComeFromTheAssets() throws Exception {
        HotShotImageViewerActivityTest.gles2();
        PhotoEditProDetail2Activity filter = start(PhotoEditProDetail2Activity.class, "imag_path", picture("in.jpg", 200, 120));
        ViewGroup filters = filter.findViewById(R.id.photoedit_fliter_layout);
        AppTestSupport.waitFor(() -> filters.getChildCount() > 0);
        // The entries appear in list order, and index 1 of PhotoEditProUtil.fileName is the curve
        // file behind the second entry.
        assertEquals(Arrays.asList("Original", "Warm", "Cool", "Vintage", "Bright"), AppTestSupport.texts(filters));
        // the curve the second entry applies
        assertEquals("01_Warm.acv", PhotoEditProUtil.fileName.get(1));
        PhotoEditProDetail3Activity text = start(PhotoEditProDetail3Activity.class, "imag_path", picture("in.jpg", 200, 120));
        // the default font comes first
        assertEquals(Arrays.asList("默认", "字体1", "字体2"), AppTestSupport.texts(text.findViewById(R.id.photoedit_font_gridlayout)));
    }

    @Test
    public void typedTextIsDrawnIntoThePicture() throws Exception {
        PhotoEditProDetail3Activity activity = start(PhotoEditProDetail3Activity.class, "imag_path", picture("in.jpg", 200, 120));
        // a tap on the centred default text asks for the text
        View view = ((ViewGroup) activity.findViewById(R.id.photoedit_image_layer)).getChildAt(0);
        drag(view, 100, 60, 100, 60);
        type("Hi");
        click(activity, R.id.photoedit_confirm);
        waitForFinish(activity);
        Bitmap out = BitmapFactory.decodeFile(returnedPath(activity, "imag_path"));
        // "Hi" in white in the middle
        assertTrue(count(out, 80, 30, 120, 90, PhotoEditProToolsTest::isWhite) > 5);
        assertEquals(0, count(out, 0, 30, 80, 90, PhotoEditProToolsTest::isWhite)
                + count(out, 120, 30, 200, 90, PhotoEditProToolsTest::isWhite));
    }

    @Test
    public void uploadedWatermarkAndSecurityTextAreDrawn() throws Exception {
        PhotoEditProDetail5Activity activity = start(PhotoEditProDetail5Activity.class, "imag_path", picture("in.jpg", 200, 120));
        // The upload button starts a picker for a result, and the picker is answered with the
        // green PNG.
        click(activity, R.id.photoedit_detail5_upload_iv);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                picked(green(new File(activity.getCacheDir(), "mark.png"))));
        // kept for the next time, under a new name with the picked file's type
        String[] kept = new File(activity.getFilesDir(), "watermark").list();
        assertTrue(kept.length == 1 && kept[0].startsWith("WM_") && kept[0].endsWith(".png"));
        // The security option asks for text through a dialog before the tool is confirmed.
        click(activity, R.id.photoedit_detail5_security_watermark_rb);
        type("SAFE SAFE");
        click(activity, R.id.ok_image);
        waitForFinish(activity);
        Bitmap out = BitmapFactory.decodeFile(returnedPath(activity, "imag_path"));
        // A strong green at the picture's centre (100, 60) shows the uploaded mark drawn there,
        // since neither red nor blue has much green.
        assertTrue(Color.green(out.getPixel(100, 60)) > 200);
        // half-white text over the red part
        assertTrue(count(out, 0, 0, 80, 90, p -> Color.green(p) > 90) > 20);
    }

    @Test
    public void mosaicStrokeUndoRedoAndSave() throws Exception {
        String in = picture("in.jpg", 200, 120);
        Bitmap before = BitmapFactory.decodeFile(in);
        PhotoEditProDetail4Activity activity = start(PhotoEditProDetail4Activity.class, "imag_path", in);
        DrawMosaicView view = activity.findViewById(R.id.mosaic_view);
        // A copy is taken before any stroke as the baseline, because the view's bitmap itself
        // changes.
        Bitmap original = view.getMosaicBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // across the stripes at the bottom, along picture row 105
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 120f);
        float y = view.getHeight() / 2f + 45 * scale;
        drag(view, view.getWidth() / 2f - 90 * scale, y, view.getWidth() / 2f + 90 * scale, y);
        // The stroke changes the bitmap, and one undo must restore it exactly.
        assertTrue(!view.getMosaicBitmap().sameAs(original));
        click(activity, R.id.photoedit_previous_iv);
        assertTrue(view.getMosaicBitmap().sameAs(original));
        // The redo puts the long stroke back before the short strokes are added.
        click(activity, R.id.photoedit_next_iv);
        // eight more short strokes side by side along picture row 93, eight undos: only seven are
        // taken, so the first of the eight stays; then seven redos: the first stroke stays too
        float row = view.getHeight() / 2f + 33 * scale;
        for (int i = 0; i < 8; i++) {
            float x = view.getWidth() / 2f + (20 * i - 80) * scale;
            drag(view, x, row, x + 8 * scale, row);
        }
        for (int i = 0; i < 8; i++) {
            click(activity, R.id.photoedit_previous_iv);
        }
        // Counts pixels on row 93, x 20 to 28, whose green differs from the baseline by more than
        // 60. More than three means the first short stroke survived the eight undos.
        int kept = 0;
        for (int x = 20; x < 29; x++) {
            kept += Math.abs(Color.green(view.getMosaicBitmap().getPixel(x, 93)) - Color.green(original.getPixel(x, 93))) > 60 ? 1 : 0;
        }
        assertTrue(kept > 3);
        for (int i = 0; i < 7; i++) {
            click(activity, R.id.photoedit_next_iv);
        }
        click(activity, R.id.ok_image);
        waitForFinish(activity);
        Bitmap out = BitmapFactory.decodeFile(returnedPath(activity, "imag_path"));
        // Row 105 lies in the striped band, where the mosaic changes green strongly. More than 40
        // changed pixels between x 30 and 169 show the first long stroke reached the saved file.
        int changed = 0;
        for (int x = 30; x < 170; x++) {
            changed += Math.abs(Color.green(out.getPixel(x, 105)) - Color.green(before.getPixel(x, 105))) > 60 ? 1 : 0;
        }
        assertTrue(changed > 40);
    }
}
