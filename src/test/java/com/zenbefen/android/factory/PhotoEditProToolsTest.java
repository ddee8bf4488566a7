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
import cn.jarlen.photoedit.operate.OperateView;

import com.zenbefen.android.factory.tuji.widget.MultiMedia;
import com.zenbefen.android.factory.tuji.widget.MultiMediaEnum;
import com.zenbefen.android.factory.util.PhotoEditProUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /**
     * A w x h JPEG: left half red, right half blue, the bottom quarter in 3 px black and white
     * stripes.
     */
    static String picture(String name, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, w / 2f, h, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(w / 2f, 0, w, h, paint);
        for (int x = 0; x < w; x += 3) {
            paint.setColor(x % 6 == 0 ? Color.BLACK : Color.WHITE);
            canvas.drawRect(x, h * 3 / 4f, x + 3, h, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static <T extends Activity> T start(Class<T> type, String key, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, path);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static List<TextView> textViews(View view) {
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(textViews(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with its clock, until activity has finished; fails after 10 s. */
    static void waitForFinish(Activity activity) throws Exception {
        AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.isFinishing();
        });
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static String returnedPath(Activity activity, String key) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra(key);
    }

    static boolean isRed(int pixel) {
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    static boolean isBlue(int pixel) {
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60;
    }

    @Test
    public void cropToSquareThenRotateRight() throws Exception {
        PhotoEditProDetail1Activity activity = start(PhotoEditProDetail1Activity.class, "imag_path",
                picture("in.jpg", 200, 120));
        click(activity, R.id.photoedit_crop_1_1);
        click(activity, R.id.photoedit_crop_confirm);
        click(activity, R.id.photoedit_roate);
        click(activity, R.id.photoedit_roate_right);
        AppTestSupport.waitFor(() -> isRed(((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView)
                activity.findViewById(R.id.photoedit_image)).getDrawable()).getBitmap().getPixel(90, 20)));
        click(activity, R.id.photoedit_confirm);
        String path = returnedPath(activity, "imag_path");
        assertEquals(Variable.IMAGE_EDIT + "PhotoCropTmp.jpg", path);
        Bitmap out = BitmapFactory.decodeFile(path);
        assertEquals(120, out.getWidth());
        assertEquals(120, out.getHeight());
        // the left (red) part of the centred square is on top after a right turn
        assertTrue(isRed(out.getPixel(90, 20)));
        assertTrue(isBlue(out.getPixel(90, 100)));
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
    public void filterAndFontListsComeFromTheAssets() {
        PhotoEditProUtil.initAcvArray(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("Original", "Warm", "Cool", "Vintage", "Bright"), PhotoEditProUtil.nameList);
        assertEquals("01_Warm.acv", PhotoEditProUtil.fileName.get(1));
        PhotoEditProUtil.initFontsArray(RuntimeEnvironment.getApplication());
        // the default font comes first
        assertEquals(3, PhotoEditProUtil.fontsName.size());
        assertEquals("", PhotoEditProUtil.fontsName.get(0));
    }

    @Test
    public void typedTextIsDrawnIntoThePicture() throws Exception {
        String in = picture("in.jpg", 200, 120);
        PhotoEditProDetail3Activity activity = start(PhotoEditProDetail3Activity.class, "imag_path", in);
        OperateView view = (OperateView) ((ViewGroup) activity.findViewById(R.id.photoedit_image_layer)).getChildAt(0);
        // a tap on the centred default text asks for the text
        drag(view, 100, 60, 100, 60);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Hi");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(activity, R.id.photoedit_confirm);
        waitForFinish(activity);
        Bitmap out = BitmapFactory.decodeFile(returnedPath(activity, "imag_path"));
        assertEquals(200, out.getWidth());
        int left = 200;
        int right = 0;
        for (int y = 30; y < 90; y++) {
            for (int x = 0; x < 200; x++) {
                int p = out.getPixel(x, y);
                if (Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) > 200) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        // "Hi" in white round the middle, without the selection box
        assertTrue(left > 70 && right < 130 && right > left);
    }

    @Test
    public void uploadedWatermarkAndSecurityTextAreDrawn() throws Exception {
        String in = picture("in.jpg", 200, 120);
        PhotoEditProDetail5Activity activity = start(PhotoEditProDetail5Activity.class, "imag_path", in);
        click(activity, R.id.photoedit_detail5_upload_iv);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        File mark = new File(activity.getCacheDir(), "mark.png");
        try (FileOutputStream out = new FileOutputStream(mark)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<MultiMedia> picked = new ArrayList<>();
        picked.add(new MultiMedia(mark.getPath(), null, "mark.png", 0, null, MultiMediaEnum.IMAGE));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(MultiMediaSelector.EXTRA_RESULT, picked));
        // kept for the next time, under a new name with the picked file's type
        String[] kept = new File(activity.getFilesDir(), "watermark").list();
        assertTrue(kept.length == 1 && kept[0].startsWith("WM_") && kept[0].endsWith(".png"));
        click(activity, R.id.photoedit_detail5_security_watermark_rb);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("SAFE SAFE");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(activity, R.id.ok_image);
        waitForFinish(activity);
        Bitmap out = BitmapFactory.decodeFile(returnedPath(activity, "imag_path"));
        assertTrue(Color.green(out.getPixel(100, 60)) > 200);
        // half-white text over the red part
        int pale = 0;
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 80; x++) {
                pale += Color.green(out.getPixel(x, y)) > 90 ? 1 : 0;
            }
        }
        assertTrue(pale > 20);
    }

    @Test
    public void mosaicStrokeUndoRedoAndSave() throws Exception {
        String in = picture("in.jpg", 200, 120);
        Bitmap before = BitmapFactory.decodeFile(in);
        PhotoEditProDetail4Activity activity = start(PhotoEditProDetail4Activity.class, "imag_path", in);
        DrawMosaicView view = activity.findViewById(R.id.mosaic_view);
        Bitmap original = view.getMosaicBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // across the stripes at the bottom, along picture row 105
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 120f);
        float y = view.getHeight() / 2f + 45 * scale;
        drag(view, view.getWidth() / 2f - 90 * scale, y, view.getWidth() / 2f + 90 * scale, y);
        assertTrue(!view.getMosaicBitmap().sameAs(original));
        click(activity, R.id.photoedit_previous_iv);
        assertTrue(view.getMosaicBitmap().sameAs(original));
        click(activity, R.id.photoedit_next_iv);
        click(activity, R.id.ok_image);
        waitForFinish(activity);
        Bitmap out = BitmapFactory.decodeFile(returnedPath(activity, "imag_path"));
        int changed = 0;
        for (int x = 30; x < 170; x++) {
            if (Math.abs(Color.green(out.getPixel(x, 105)) - Color.green(before.getPixel(x, 105))) > 60) {
                changed++;
            }
        }
        assertTrue(changed > 40);
    }
}
