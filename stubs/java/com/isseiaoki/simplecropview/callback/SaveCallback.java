/*
 * Stand-in for SimpleCropView's SaveCallback (com.isseiaoki.simplecropview.callback), in the
 * form the app calls: told where the cropped picture was written, or that it failed.
 */
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
