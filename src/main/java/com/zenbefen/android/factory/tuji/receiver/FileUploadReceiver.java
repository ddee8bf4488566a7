package com.zenbefen.android.factory.tuji.receiver;

import com.zenbefen.android.factory.tuji.bean.UploadTask;

/**
 * All four callbacks are empty, so when registered this receiver takes upload broadcasts without
 * acting on them.
 */
public class FileUploadReceiver extends FileUploadServiceReceiver {

	@Override
	public void onProgress(UploadTask success, int progress) {

	}

	@Override
	public void onCompleted(UploadTask success) {

	}

	@Override
	public void onError(UploadTask success, String error) {

	}

	@Override
	public void onSuccess(UploadTask success, int index) {

	}
}
