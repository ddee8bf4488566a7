/*
 * On start, stores itself as the shared instance and writes the screen size in pixels to Variable.
 * It then picks a working directory, creates its "imageEdit" folder, and hands the context to
 * ConfigureUtils.init last.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import java.io.File;

/**
 * The application: reads the configuration, the screen size and the working directories.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Variable.WIDTH = metrics.widthPixels;
        Variable.HEIGHT = metrics.heightPixels;
        // getExternalFilesDir returns null when external storage is unavailable; internal files
        // are used then.
        File files = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        // Both paths end in "/" so callers can append file names directly.
        Variable.FILE_PATH = files.getAbsolutePath() + "/";
        Variable.IMAGE_EDIT = new File(files, "imageEdit").getAbsolutePath() + "/";
        // mkdirs does nothing when the folder already exists; its result is not checked.
        new File(Variable.IMAGE_EDIT).mkdirs();
        ConfigureUtils.init(this);
    }

    /** Closes the activity and ends the process. */
    public void killProcess(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        // Ends this app's own process right after finish, whether or not an activity was given.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
