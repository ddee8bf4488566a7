/*
 * Stand-in for SimpleCropView's LoadCallback (com.isseiaoki.simplecropview.callback): told when
 * a picture has been loaded into the view, or could not be.
 */
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError();
}
