/*
 * Concrete upload-broadcast receiver whose four callbacks are all empty, so registering it
 * receives the service's broadcasts without acting on them.
 */
package com.zenbefen.android.factory.tuji.receiver;

import com.zenbefen.android.factory.tuji.bean.UploadTask;

public class FileUploadReceiver extends FileUploadServiceReceiver {

	@Override
	public void onProgress(UploadTask data, int progress) {

	}

	@Override
	public void onCompleted(UploadTask data) {

	}

	@Override
	public void onError(UploadTask data, String error) {

	}

	@Override
	public void onSuccess(UploadTask data, int index) {

	}
}
