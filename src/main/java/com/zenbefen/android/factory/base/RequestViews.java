package com.zenbefen.android.factory.base;

import android.view.View;

import com.zenbefen.android.factory.R;

/**
 * The loading and failure views of a screen (layout base_request_views, included by the
 * screens that load their content), switched by the bases' show* methods.
 */
class RequestViews {
    View requestLayout;
    View failureLayout;
    View retryView;

    void find(View root) {
        if (root != null) {
            requestLayout = root.findViewById(R.id.request_layout);
            failureLayout = root.findViewById(R.id.loading_failure_layout);
            retryView = root.findViewById(R.id.loading_failure_retry);
        }
    }

    /** The request and failure views cover the content while they show. */
    void show(boolean progress, boolean failure) {
        set(requestLayout, progress);
        set(failureLayout, failure);
    }

    private static void set(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
