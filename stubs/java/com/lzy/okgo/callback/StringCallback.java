/*
 * Stand-in for OkGo's StringCallback (com.lzy.okgo.callback): what a request reports, the reply
 * text on success.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void uploadProgress(Progress progress) {
    }

    public void onError(Response<String> response) {
    }
}
