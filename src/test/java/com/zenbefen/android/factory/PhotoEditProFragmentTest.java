/*
 * Drives the single-picture editor end to end under Robolectric with native graphics, starting it
 * the way Go2Util starts it and building whichever activity that intent names. Tool screens that
 * the editor starts for a result are reopened through startedTool. Their results go back to the
 * editor through answer, so control runs editor, then tool, then editor again. The outcome is
 * checked in one of two places: the last EventBean the editor posts on the app's bus, collected by
 * Events, or the save screen the editor starts. The picture, click and pixel helpers come from
 * PhotoEditProToolsTest.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.zenbefen.android.factory.PhotoEditProToolsTest.answer;
import static com.zenbefen.android.factory.PhotoEditProToolsTest.click;
import static com.zenbefen.android.factory.PhotoEditProToolsTest.count;
import static com.zenbefen.android.factory.PhotoEditProToolsTest.green;
import static com.zenbefen.android.factory.PhotoEditProToolsTest.isBlue;
import static com.zenbefen.android.factory.PhotoEditProToolsTest.isRed;
import static com.zenbefen.android.factory.PhotoEditProToolsTest.picked;
import static com.zenbefen.android.factory.PhotoEditProToolsTest.picture;
import static com.zenbefen.android.factory.PhotoEditProToolsTest.startedTool;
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

    @Before
    public void setUp() {
        // Runs before every test, so each test begins from whatever process state newProcess sets
        // up rather than the state a previous test left behind.
        AppTestSupport.newProcess();
    }

    /** Collects the events posted on the app's bus. */
    public static class Events {
        /**
         * Events are kept in arrival order, and the tests read only the last entry as the editor's
         * final posting.
         */
        final List<EventBean> seen = new ArrayList<>();

        /**
         * Receives each event delivered once the instance has been registered with EventUtil.
         * Nothing is filtered, so earlier events only grow the list.
         */
        public void onEventMainThread(EventBean event) {
            seen.add(event);
        }
    }

    /**
     * Go2Util only records the start under Robolectric. The recorded intent is taken from the
     * application's shadow, its component class is resolved by name, and the activity is built and
     * taken through setup. If nothing was started or the class is unknown, this throws instead of
     * returning.
     */
    private static Activity open(Bundle extras, String name) throws Exception {
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "tuji", name, null, extras);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The picture may arrive after setup, so the view is polled until it has a drawable. The view
     * is returned so callers can read the loaded bitmap.
     */
    private static ImageView shown(Activity editor) throws Exception {
        ImageView image = editor.findViewById(R.id.photoedit_image);
        AppTestSupport.waitFor(() -> image.getDrawable() != null);
        return image;
    }

    @Test
    public void previewEditCropsTurnsAndWatermarksThenPostsTheNewPicture() throws Exception {
        // A watermark file is placed in files/watermark under the WM_ name form that the watermark
        // tool keeps. The tool then lists it, and the test later clicks the first row.
        File marks = new File(RuntimeEnvironment.getApplication().getFilesDir(), "watermark");
        marks.mkdirs();
        green(new File(marks, "WM_1.png"));
        Events events = new Events();
        EventUtil.getInstance().register(events);
        // A 200 x 120 picture: red on the left, blue on the right, and black and white stripes
        // across rows 90 to 119.
        String original = picture("preview.jpg", 200, 120);
        Bundle bundle = new Bundle();
        // This action is asserted back on the posted event, which ties the event to this edit.
        bundle.putString(Constants.ACTION, Constants.ACTION_EDIT_PRO);
        bundle.putString(Constants.FILE, original);
        Activity editor = open(bundle, "TujiPicItemEdit");
        shown(editor);

        click(editor, R.id.photoedit_edit);
        Activity crop = startedTool(editor, "imag_path");
        // The 1:1 crop is confirmed before turning, so the saved result must be square; the test
        // checks that width equals height.
        click(crop, R.id.photoedit_crop_1_1);
        click(crop, R.id.photoedit_crop_confirm);
        click(crop, R.id.photoedit_roate);
        click(crop, R.id.photoedit_roate_right);
        ImageView image = crop.findViewById(R.id.photoedit_image);
        // Turning right moves the left (red) half to the top. A pixel three quarters across and
        // two rows down is polled until it is red, because the turn may be applied after the click
        // returns.
        AppTestSupport.waitFor(() -> isRed(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(image.getDrawable().getIntrinsicWidth() * 3 / 4, 2)));
        click(crop, R.id.photoedit_confirm);
        // Waits for the crop tool to finish, then delivers its result code and data to the editor.
        answer(editor, crop);
        click(editor, R.id.photoedit_watermark);
        Activity mark = startedTool(editor, "imag_path");
        RecyclerView row = mark.findViewById(R.id.photoedit_detail5_watermark_rv);
        // The first row is the green WM_1.png placed above.
        row.getChildAt(0).findViewById(R.id.photoedit_watermark_iv).performClick();
        click(mark, R.id.ok_image);
        answer(editor, mark);
        PhotoEditProToolsTest.clickText(editor, "保存");

        // The event's object is the path of the new picture file, which is decoded here.
        EventBean event = events.seen.get(events.seen.size() - 1);
        assertEquals(Constants.ACTION_EDIT_PRO, event.action);
        Bitmap saved = BitmapFactory.decodeFile((String) event.object);
        int side = saved.getWidth();
        assertEquals(side, saved.getHeight());
        // turned right: the red left half of the square is on top, the striped bottom on the left
        assertTrue(isRed(saved.getPixel(side * 3 / 4, side / 8)));
        assertTrue(isBlue(saved.getPixel(side * 3 / 4, side * 7 / 8)));
        assertTrue(Color.green(saved.getPixel(side / 2, side / 2)) > 200);
        // The editor closes itself once it has posted the picture.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void toolAnswerReachesTheEditorRecreatedMeanwhile() throws Exception {
        // One registration serves both runs, and each run reads only the newest event, so the
        // first host's event does not affect the second host's check.
        Events events = new Events();
        EventUtil.getInstance().register(events);
        // Runs the same flow under both host activities.
        turnAcrossRecreation(PhotoEditProActivity.class, "PhotoEditPro", events);
        turnAcrossRecreation(TujiPicItemEditActivity.class, "TujiPicItemEdit", events);
    }

    /** Either host of the editor, started as Go2Util starts it, recreated while the crop tool is open. */
    private void turnAcrossRecreation(Class<? extends Activity> host, String target, Events events) throws Exception {
        // The host class is given by the caller rather than resolved from the intent, so each host
        // is checked under its own class.
        Bundle bundle = new Bundle();
        bundle.putString(Constants.FILE, picture(target + ".jpg", 200, 120));
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "tuji", target, null, bundle);
        ActivityController<? extends Activity> editor = Robolectric.buildActivity(host,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shown(editor.get());
        click(editor.get(), R.id.photoedit_edit);
        Activity crop = startedTool(editor.get(), "imag_path");
        click(crop, R.id.photoedit_roate);
        click(crop, R.id.photoedit_roate_right);
        ImageView image = crop.findViewById(R.id.photoedit_image);
        // The drawable's sides swap after the turn: 200 x 120 becomes 120 x 200. The test waits
        // for that before confirming.
        AppTestSupport.waitFor(() -> image.getDrawable().getIntrinsicHeight() > image.getDrawable().getIntrinsicWidth());
        click(crop, R.id.photoedit_confirm);
        // turned while the tool is open, the editor is made anew from its saved state
        editor.recreate();
        answer(editor.get(), crop);
        PhotoEditProToolsTest.clickText(editor.get(), "保存");
        Bitmap saved = BitmapFactory.decodeFile((String) events.seen.get(events.seen.size() - 1).object);
        // Only a result that includes the turn is taller than wide.
        assertTrue(saved.getHeight() > saved.getWidth());
    }

    @Test
    public void aNewIntentOpensTheEditorOnItsOwnPicture() throws Exception {
        Bundle first = new Bundle();
        first.putString(Constants.FILE, picture("wide.jpg", 200, 120));
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "tuji", "TujiPicItemEdit", null, first);
        ActivityController<TujiPicItemEditActivity> editor = Robolectric.buildActivity(TujiPicItemEditActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shown(editor.get());
        Bundle second = new Bundle();
        second.putString(Constants.FILE, picture("tall.jpg", 120, 200));
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "tuji", "TujiPicItemEdit", null, second);
        editor.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppTestSupport.waitFor(() -> {
            ImageView image = editor.get().findViewById(R.id.photoedit_image);
            return image.getDrawable() != null && image.getDrawable().getIntrinsicHeight() > image.getDrawable().getIntrinsicWidth();
        });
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
        Bitmap copy = ((BitmapDrawable) shown(editor).getDrawable()).getBitmap();
        // the time in white over the red top-left corner
        assertTrue(count(copy, 0, 0, copy.getWidth() / 3, 40, PhotoEditProToolsTest::isWhite) > 20);
    }

    @Test
    public void pickedPictureIsSavedThroughTheSaveScreen() throws Exception {
        Activity editor = open(new Bundle(), "PhotoEditPro");
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MultiMediaSelector.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, picked(picture("picked.jpg", 200, 120)));
        shown(editor);
        PhotoEditProToolsTest.clickText(editor, "保存");

        Intent started = shadowOf(editor).getNextStartedActivity();
        PhotoEditProSaveActivity save = Robolectric.buildActivity(PhotoEditProSaveActivity.class, started).setup().get();
        String saved = started.getBundleExtra(Go2Util.EXTRA).getString(Constants.FILE);
        assertTrue(new File(saved).exists());
        // The save screen is expected to list the file's details, found through the label text it
        // shows.
        assertTrue(AppTestSupport.texts(save.getWindow().getDecorView()).toString().contains("大小："));
        // Saving to storage shows a toast, then closes both the save screen and the editor behind
        // it.
        click(save, R.id.photoedit_save_sdcard);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(save.isFinishing());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void emptyPickClosesTheEditor() throws Exception {
        // A cancelled pick with no data leaves the editor without a picture, so the editor
        // finishes.
        Activity editor = open(new Bundle(), "PhotoEditPro");
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertTrue(editor.isFinishing());
    }
}
