/*
 * Drives the filter screen end to end. It writes two JPEG photos, seeds CameraConfig.allPictures
 * with one earlier entry, starts the screen by module sign and name, and builds the activity from
 * the intent that call records. The test applies the second filter to the large photo and the
 * fifth to the small one, waiting for the progress dialog each time. It then taps next and checks
 * that two filtered files follow the earlier entry and that exactly one editor is started. The
 * NoEglRender shadow stands in for GPUImage's render, so it decides which photos fail.
 */
package com.zenbefen.android.factory;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The filter step, started by name as the camera starts it. Robolectric has no EGL: GPUImage's
 * own render (PixelBuffer) fails there with UnsatisfiedLinkError, so the test stops short of it
 * and the render hands the picture back unchanged; curve loading and the rest run for real.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "jp.co.cyberagent.android.gpuimage", shadows = HotShotImageViewerActivityTest.NoEglRender.class)
public class HotShotImageViewerActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.newProcess();
    }

    /** A picture wider than the screen runs out of memory at full size, as on a small device. */
    @Implements(GPUImage.class)
    public static class NoEglRender {
        /**
         * Only this GPUImage method is replaced. The first photo is 2 * Variable.WIDTH wide, so it
         * always takes the OutOfMemoryError path. The 320 px one is copied as long as 320 does not
         * exceed Variable.WIDTH.
         */
        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            if (bitmap.getWidth() > Variable.WIDTH) {
                throw new OutOfMemoryError();
            }
            // Returns a new bitmap rather than the argument, so the caller never gets back the
            // object it passed in.
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    /** A device with OpenGL ES 2, which GPUImage asks for. */
    static void gles2() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower,
        // so 0x20000 reads as 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
    }

    @Test
    public void filteredPhotosAreWrittenAndTheEditorOpensOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gles2();
        ArrayList<String> shots = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // A red photo twice the screen width, whose full-size render throws in the shadow, and
            // a blue 320x240 one.
            Bitmap bitmap = Bitmap.createBitmap(i == 0 ? 2 * Variable.WIDTH : 320, 240, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            File file = new File(app.getFilesDir(), "shot" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shots.add(file.getPath());
        }
        // One earlier entry, so the later checks can tell that the new paths are appended after it
        // rather than replacing the list.
        CameraConfig.allPictures = new ArrayList<>(Arrays.asList("earlier.jpg"));
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pics_list", shots);
        // Under Robolectric the started intent is only recorded. The next line takes it and builds
        // the activity from it, so pics_list arrives exactly as the camera would send it.
        Go2Util.goTo(app, Go2Util.join("hotshot", "HotShotImageViewer", null), "", "", bundle);
        HotShotImageViewerActivity activity = Robolectric.buildActivity(HotShotImageViewerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        ViewGroup thumbs = activity.findViewById(R.id.preview_pics_top_inner_ll);
        ViewGroup filters = activity.findViewById(R.id.preview_filter_bottom_inner_ll);
        // One thumbnail per path in pics_list.
        assertEquals(2, thumbs.getChildCount());
        assertEquals(Arrays.asList("原图", "优格", "旧时光", "午茶", "冷调", "复古", "上野", "云端", "经典"),
                AppTestSupport.texts(filters));

        // 优格 on the first (large) photo, then 冷调 on the second
        filters.getChildAt(1).performClick();
        // The lambda assumes the click showed a dialog. Waiting until it closes keeps the next tap
        // from racing the filter work.
        AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        thumbs.getChildAt(1).performClick();
        // The bar is looked up again after the thumbnail tap, so the click lands on whichever bar
        // is current.
        filters = activity.findViewById(R.id.preview_filter_bottom_inner_ll);
        filters.getChildAt(4).performClick();
        AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.preview_next_ll).performClick();
        AppTestSupport.waitFor(activity::isFinishing);
        // Three entries: the seeded one plus one filtered file per photo.
        assertEquals(3, CameraConfig.allPictures.size());
        assertEquals("earlier.jpg", CameraConfig.allPictures.get(0));
        // subList(1, 3) holds the two new paths. Each must lie under Variable.FILE_PATH +
        // "filterImage/" and be a non-empty file.
        for (String path : CameraConfig.allPictures.subList(1, 3)) {
            assertTrue(path, path.startsWith(Variable.FILE_PATH + "filterImage/") && new File(path).length() > 0);
        }
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(ModHotShotStyle1EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("hotshot", editor.getStringExtra(Go2Util.SIGN));
        // A null second intent shows that the editor was started once, not once per photo.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
