/*
 * Carries the upload notification's defaults: the platform's upload icon, four texts and the
 * auto-clear flag. The class has only getters and field initialisers, so every instance returns
 * these same values.
 */
package com.zenbefen.android.factory.service;

/**
 * Texts and icon of the upload notification.
 */
public class UploadConfig {
    private int iconResourceID = android.R.drawable.stat_sys_upload;
    private CharSequence title = "文件上传";
    private CharSequence message = "正在上传";
    private CharSequence completed = "上传成功";
    private CharSequence error = "上传失败";
    private boolean autoClearOnSuccess = false;

    public int getIconResourceID() {
        return iconResourceID;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getMessage() {
        return message;
    }

    public CharSequence getCompleted() {
        return completed;
    }

    public CharSequence getError() {
        return error;
    }

    public boolean isAutoClearOnSuccess() {
        return autoClearOnSuccess;
    }
}
