package com.zenbefen.android.factory.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a root view's layout to tell when the soft keyboard opens or closes. The keyboard counts
 * as open while the visible part of the window is more than a quarter of the root view's height
 * shorter than the root view.
 */
public class SoftKeyboardStateUtil implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();

    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateUtil(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int totalHeight = rootView.getRootView().getHeight();
        int heightDiff = totalHeight - (rect.bottom - rect.top);
        boolean opened = totalHeight > 0 && heightDiff > totalHeight / 4;
        if (opened && !isSoftKeyboardOpened) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (!opened && isSoftKeyboardOpened) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }
}
