/*
 * Robolectric tests of the picture preview that the create screen opens, and of the edit-state
 * dialog. The first test picks two pictures on a real create screen and opens the preview from the
 * intent that screen starts for a result. It then describes and deletes pictures through the
 * preview's own views and hands the preview's result back to the create screen, where it checks
 * the grid's items. The second builds the preview straight from an intent and checks when its edit
 * action is shown, and the third checks the dialog's list after a click. The helpers next, menu,
 * parcelled and pickTwo are shared with TujiEditCreateActivityTest.
 */
package com.zenbefen.android.factory;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.tuji.view.TeamEditStateDialogActivity;
import com.zenbefen.android.factory.ui.TujiEditPicItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zenbefen.android.factory.TujiEditCreateActivityTest.menu;
import static com.zenbefen.android.factory.TujiEditCreateActivityTest.next;
import static com.zenbefen.android.factory.TujiEditCreateActivityTest.parcelled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview of the create screen's pictures (description, delete) and the edit-state dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TujiPreviewActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.newProcess();
    }

    /**
     * Describes the picture the preview currently shows: the edit-brief view opens the brief
     * screen, the text is typed there, and its first menu item is clicked.
     */
    private static void describe(TujiPreviewActivity preview, String text) {
        preview.findViewById(R.id.tv_editbrief).performClick();
        // The brief screen is taken from what the preview started, so this step fails if the click
        // starts no TujiPicItemBriefActivity.
        TujiPicItemBriefActivity brief = next(preview, TujiPicItemBriefActivity.class);
        ((EditText) brief.findViewById(R.id.et_brief)).setText(text);
        menu(brief, 0).performClick();
        // Idling the main looper runs any work posted by the menu click, so the brief reaches the
        // preview before the caller asserts on it.
        ShadowLooper.idleMainLooper();
    }

    private static TextView shownBrief(TujiPreviewActivity preview) {
        return preview.findViewById(R.id.tv_brief);
    }

    @Test
    public void previewDescribesAndDeletesPicturesOfTheCreateScreen() throws Exception {
        // The permissions are granted before the create screen is built, so its picking flow runs
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        TujiEditCreateActivity create = Robolectric.buildActivity(TujiEditCreateActivity.class).setup().get();
        TujiEditCreateActivityTest.pickTwo(create);
        RecyclerView grid = create.findViewById(R.id.tuji_list);
        // A RecyclerView has no view holders until it lays out, so the looper is idled before
        // position 0 is looked up; otherwise findViewHolderForAdapterPosition gives null.
        ShadowLooper.idleMainLooper();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The preview is built from this same intent, so it opens on the tapped first picture. The
        // intent is kept for the later receiveResult call.
        Intent started = shadowOf(create).getNextStartedActivityForResult().intent;
        TujiPreviewActivity preview = Robolectric.buildActivity(TujiPreviewActivity.class, parcelled(started)).setup().get();

        describe(preview, "红色的那张");
        assertEquals("红色的那张", shownBrief(preview).getText().toString());
        // Deleting asks for confirmation; the positive button of the newest dialog confirms it,
        // and the idle lets the preview switch to the remaining picture.
        preview.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // the remaining picture has no description yet
        assertEquals(View.GONE, shownBrief(preview).getVisibility());
        describe(preview, "绿色的那张");
        assertEquals("绿色的那张", shownBrief(preview).getText().toString());

        // Back ends the preview. The next line passes its result intent to the create screen as
        // RESULT_OK, just as if it had returned through the system.
        preview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(create).receiveResult(started, Activity.RESULT_OK, parcelled(shadowOf(preview).getResultIntent()));
        List<TujiEditPicItem> left = ((com.zenbefen.android.factory.adapter.TujiDetailEditDragAdapter) grid.getAdapter()).getItems();
        // Only the second picture is left after the round trip, and it carries the description
        // given after the deletion, not the first one.
        assertEquals(1, left.size());
        assertEquals("绿色的那张", left.get(0).getDes());
        assertEquals("true", left.get(0).getIsfm());
    }

    @Test
    public void editIsOfferedForLocalPicturesOnly() throws Exception {
        TujiEditPicItem local = new TujiEditPicItem(PhotoEditProToolsTest.picture("local.jpg", 20, 20));
        local.setLocal(true);
        TujiEditPicItem remote = new TujiEditPicItem();
        // This item is not marked local and has only a picture id, so it stands for a picture that
        // is not on the device.
        remote.setPic_id("7");
        // as the create screen opens it on its first picture
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TujiPreviewActivity.class)
                .putExtra("pics", new ArrayList<>(Arrays.asList(local, remote))).putExtra("position", 0).putExtra("edit", true);
        // The preview opens at position 0 with edit on, so the local picture's page is shown
        // first.
        TujiPreviewActivity preview = Robolectric.buildActivity(TujiPreviewActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.tv_edit_edit).getVisibility());
        // Turning the pager to the second item updates the edit action for that page.
        preview.viewpager.setCurrentItem(1);
        assertEquals(View.GONE, preview.findViewById(R.id.tv_edit_edit).getVisibility());
    }

    @Test
    public void editStateDialogTogglesAState() {
        TeamEditStateDialogActivity dialog = Robolectric.buildActivity(TeamEditStateDialogActivity.class).setup().get();
        RecyclerView states = dialog.findViewById(R.id.rv_edit_state);
        ShadowLooper.idleMainLooper();
        // The dialog's list has four entries once it has laid out.
        assertEquals(4, states.getAdapter().getItemCount());
        View first = states.findViewHolderForAdapterPosition(0).itemView;
        // Clicking the first entry toggles its state. The list's texts then include both labels
        // checked below.
        first.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppTestSupport.texts(states).contains("取消置顶"));
        assertTrue(AppTestSupport.texts(states).contains("设置热门"));
    }
}
