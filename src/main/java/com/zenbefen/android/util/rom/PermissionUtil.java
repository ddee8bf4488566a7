package com.zenbefen.android.util.rom;

import android.Manifest;

/**
 * Runtime permission groups and the callback of a permission request.
 */
public class PermissionUtil {

    /**
     * Permissions needed to take and store pictures.
     */
    public static String[] getCameraPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public interface IPermissionCallBack {
        void permissionsDenied();

        void permissionsGranted();
    }
}
