package com.zenbefen.android.factory.tuji.upload;

import com.zenbefen.android.factory.tuji.bean.UploadTask;

/**
 * What M2OFileUpload reports while it uploads a task's files.
 */
public interface UploadCallback {
    void onProgress(UploadTask task, int progress);

    void onError(UploadTask task, int index, String error);

    void onComplete(UploadTask task);

    void onSucess(UploadTask task, int index);
}
