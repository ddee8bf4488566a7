/*
 * Starts the content server, builds the launcher activity, then idles the main looper for three
 * seconds. It then prints each visible non-empty text and writes a PNG of the decor view. The
 * server is stopped in the finally block even when drawing or writing fails.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenbefen.server.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start command (README): runs the content server, launches the launcher activity in
 * Robolectric, prints the texts on screen and saves a screenshot to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLauncher {

    @Before
    public void setUp() {
        AppTestSupport.newProcess();
    }

    @Test
    public void launch() throws Exception {
        ContentServer server = AppTestSupport.startServer();
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            View decor = controller.get().getWindow().getDecorView();
            // This is a fixed window rather than waitFor, because there is no condition to wait
            // on. Idling every 50 ms lets server replies reach the screen before it is read.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            for (String text : AppTestSupport.texts(decor)) {
                System.out.println("screen: " + text);
            }
            // setup() has already laid out the decor view, so its size is the window size set by
            // the qualifiers. NATIVE graphics mode makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // FileOutputStream throws if the target directory does not exist.
            try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/launcher.png");
        } finally {
            server.stop();
        }
    }
}
