package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.tuji.widget.MultiMedia;
import com.zenbefen.android.factory.tuji.widget.MultiMediaEnum;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.zenbefen.android.factory.PhotoEditProToolsTest.click;
import static com.zenbefen.android.factory.PhotoEditProToolsTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The single-picture editor as its callers open it: from the picture-set preview (Go2Util
 * "TujiPicItemEdit") with a picture, and without one through the picker and the save screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditProFragmentTest {

    /** Collects the events posted on the app's bus. */
    public static class Events {
        final List<EventBean> seen = new ArrayList<>();

        public void onEventMainThread(EventBean event) {
            seen.add(event);
        }
    }

    interface Edit {
        void on(Activity tool) throws Exception;
    }

    private static Activity open(Bundle extras, String name) throws Exception {
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "tuji", name, null, extras);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ImageView shown(Activity editor) throws Exception {
        ImageView image = editor.findViewById(R.id.photoedit_image);
        AppTestSupport.waitFor(() -> image.getDrawable() != null);
        return image;
    }

    /** A click on button opens the tool; edit works on it, then its answer goes back to the editor. */
    private static void runTool(Activity editor, int button, Edit edit) throws Exception {
        editor.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity tool = PhotoEditProToolsTest.start(type, "imag_path", started.intent.getStringExtra("imag_path"));
        edit.on(tool);
        PhotoEditProToolsTest.waitForFinish(tool);
        shadowOf(editor).receiveResult(started.intent, shadowOf(tool).getResultCode(), shadowOf(tool).getResultIntent());
    }

    private static void clickText(Activity activity, String text) {
        for (TextView view : PhotoEditProToolsTest.textViews(activity.getWindow().getDecorView())) {
            if (text.contentEquals(view.getText())) {
                view.performClick();
            }
        }
    }

    @Test
    public void previewEditCropsAndWatermarksThenPostsTheNewPicture() throws Exception {
        File marks = new File(RuntimeEnvironment.getApplication().getFilesDir(), "watermark");
        marks.mkdirs();
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(marks, "WM_1.png"))) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Events events = new Events();
        EventUtil.getInstance().register(events);
        String original = picture("preview.jpg", 200, 120);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.ACTION, Constants.ACTION_EDIT_PRO);
        bundle.putString(Constants.FILE, original);
        Activity editor = open(bundle, "TujiPicItemEdit");
        shown(editor);

        runTool(editor, R.id.photoedit_edit, tool -> {
            click(tool, R.id.photoedit_crop_1_1);
            click(tool, R.id.photoedit_crop_confirm);
            click(tool, R.id.photoedit_confirm);
        });
        runTool(editor, R.id.photoedit_watermark, tool -> {
            RecyclerView row = tool.findViewById(R.id.photoedit_detail5_watermark_rv);
            row.getChildAt(0).findViewById(R.id.photoedit_watermark_iv).performClick();
            click(tool, R.id.ok_image);
        });
        clickText(editor, "保存");

        EventBean event = events.seen.get(events.seen.size() - 1);
        assertEquals(Constants.ACTION_EDIT_PRO, event.action);
        Bitmap saved = BitmapFactory.decodeFile((String) event.object);
        assertEquals(saved.getWidth(), saved.getHeight());
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Color.green(centre) > 200 && Color.red(centre) < 60);
        assertTrue(editor.isFinishing());
        EventUtil.getInstance().unregister(events);
    }

    @Test
    public void signInWatermarkIsDrawnOnTheWorkingCopy() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.FILE, picture("signin.jpg", 200, 120));
        bundle.putBoolean("WATER_MARK", true);
        bundle.putString("SIGNIN_TIME", "08:30");
        bundle.putString("SIGNIN_DATE", "2024-05-01");
        bundle.putString("SIGNIN_NAME", "张三");
        bundle.putString("SIGNIN_PLACE", "会议室");
        Activity editor = open(bundle, "PhotoEditPro");
        Bitmap copy = ((android.graphics.drawable.BitmapDrawable) shown(editor).getDrawable()).getBitmap();
        int white = 0;
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < copy.getWidth() / 3; x++) {
                int p = copy.getPixel(x, y);
                if (Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) > 200) {
                    white++;
                }
            }
        }
        // the time in white over the red top-left corner
        assertTrue(white > 20);
    }

    @Test
    public void pickedPictureIsSavedThroughTheSaveScreen() throws Exception {
        Activity editor = open(new Bundle(), "PhotoEditPro");
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MultiMediaSelector.class.getName(), picker.intent.getComponent().getClassName());
        String path = picture("picked.jpg", 200, 120);
        ArrayList<MultiMedia> picked = new ArrayList<>();
        picked.add(new MultiMedia(path, null, "picked.jpg", 0, null, MultiMediaEnum.IMAGE));
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(MultiMediaSelector.EXTRA_RESULT, picked));
        shown(editor);
        clickText(editor, "保存");

        Intent started = shadowOf(editor).getNextStartedActivity();
        PhotoEditProSaveActivity save = Robolectric.buildActivity(PhotoEditProSaveActivity.class, started).setup().get();
        String saved = started.getBundleExtra(Go2Util.EXTRA).getString(Constants.FILE);
        assertTrue(new File(saved).exists());
        assertTrue(AppTestSupport.texts(save.getWindow().getDecorView()).toString().contains("大小："));
        click(save, R.id.photoedit_save_sdcard);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(save.isFinishing());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void emptyPickClosesTheEditor() throws Exception {
        Activity editor = open(new Bundle(), "PhotoEditPro");
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertTrue(editor.isFinishing());
    }
}
