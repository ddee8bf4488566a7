/*
 * Serves device pictures to code under test: addImages writes solid-colour PNGs into a folder of
 * the app's files, keeps them in a static list and registers this provider under the "media"
 * authority, and query then lists that same list as image rows. Because the list is static it is
 * shared by the writer and every provider instance. addImages must run before any query, and each
 * call replaces the earlier pictures rather than adding to them.
 */
package com.zenbefen.android.factory;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.StaleDataException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for tests (Robolectric has none): PNG files written to a folder of
 * the app's files, listed under the "media" authority as images.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Filled by addImages and read by query; the order of adding decides the row order.
     */
    private static final List<File> images = new ArrayList<>();

    /** Writes one solid picture per colour into folder and registers the provider over them. */
    public static List<File> addImages(String folder, int... colors) throws Exception {
        // Clearing first means a second call lists only its own colours.
        images.clear();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), folder);
        dir.mkdirs();
        for (int i = 0; i < colors.length; i++) {
            // Each picture is 10 pixels wider than the one before, so three colours give 60, 70
            // and 80 by 40.
            Bitmap bitmap = Bitmap.createBitmap(60 + i * 10, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            File file = new File(dir, "pic" + i + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            images.add(file);
        }
        // Registered after the files exist, so the first query already sees all of them.
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
        // A copy, so the caller can change its list without changing what query returns.
        return new ArrayList<>(images);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID}) {
            @Override
            public int getCount() {
                // as the platform's provider cursors, it refuses reads once closed
                if (isClosed()) {
                    throw new StaleDataException("Attempted to access a cursor after it has been closed.");
                }
                return super.getCount();
            }
        };
        // Rows go last-added first, with DATE_ADDED 1000+i and _ID i+1: for three pictures the
        // first row is pic2.png with date 1002 and id 3.
        for (int i = images.size() - 1; i >= 0; i--) {
            cursor.addRow(new Object[]{images.get(i).getPath(), images.get(i).getName(), 1000 + i, i + 1});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    /**
     * Writes change nothing: insert gives no Uri, and delete and update report zero rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
