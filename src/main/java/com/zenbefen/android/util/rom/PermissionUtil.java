package com.zenbefen.android.util.rom;

import android.Manifest;
import android.os.Build;

/**
 * Runtime permission groups and the callback of a permission request.
 */
public class PermissionUtil {

    /**
     * Permissions needed to take pictures and to read and store them (from Android 13 on, reading
     * pictures: storage is no longer asked for).
     */
    public static String[] getCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public interface IPermissionCallBack {
        void permissionsDenied();

        void permissionsGranted();
    }
}
