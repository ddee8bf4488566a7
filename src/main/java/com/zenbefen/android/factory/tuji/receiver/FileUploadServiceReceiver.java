/*
 * Turns the upload service's broadcasts into calls on four abstract callbacks, chosen by the
 * status extra, and passes along the task, progress, index and error extras. Subclasses supply the
 * callbacks. A caller must register with a Context before broadcasts can arrive and unregister
 * with that same Context when done.
 */
package com.zenbefen.android.factory.tuji.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenbefen.android.factory.tuji.bean.UploadTask;
import com.zenbefen.android.factory.tuji.util.FileUploadService;

public abstract class FileUploadServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action, or with none, are ignored.
        if (intent != null && FileUploadService.getActionBroadcast().equals(intent.getAction())) {
            // A missing status reads as 0, which is STATUS_TASK_ADD and so triggers no callback.
            int status = intent.getIntExtra(FileUploadService.STATUS, 0);
            String error = intent.getStringExtra(FileUploadService.ERROR);
            UploadTask data = (UploadTask) intent.getSerializableExtra(FileUploadService.DATA);
            int progress = intent.getIntExtra(FileUploadService.PROGRESS, 0);
            // Only onSuccess uses index; a missing extra arrives as 0.
            int index = intent.getIntExtra(FileUploadService.INDEX, 0);
            switch (status) {
                case FileUploadService.STATUS_IN_PROGRESS:
                    onProgress(data, progress);
                    break;
                case FileUploadService.STATUS_COMPLETED:
                    onCompleted(data);
                    break;
                case FileUploadService.STATUS_ERROR:
                    onError(data, error);
                    break;
                case FileUploadService.STATUS_SUCCESS:
                    onSuccess(data, index);
                    break;
                case FileUploadService.STATUS_TASK_ADD:
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onProgress(UploadTask data, int progress);

    public abstract void onCompleted(UploadTask data);

    public abstract void onError(UploadTask data, String error);

    public abstract void onSuccess(UploadTask data, int index);

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FileUploadService.getActionBroadcast());
        context.registerReceiver(this, intentFilter);
    }

    public void unregister(Context context) {
        // Throws IllegalArgumentException if this receiver is not currently registered with the
        // context.
        context.unregisterReceiver(this);
    }

}
