package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * General view holder: child views are looked up by id once and cached, with small setters for
 * text, visibility, images and clicks.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The child with this id under itemView, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    public RVBaseViewHolder setTextView(int viewId, CharSequence text) {
        TextView textView = retrieveView(viewId);
        textView.setText(text);
        return this;
    }

    public void setVisibility(int viewId, int visibility) {
        retrieveView(viewId).setVisibility(visibility);
    }

    /**
     * VISIBLE when visible is true, otherwise GONE, for every id given.
     */
    public RVBaseViewHolder setVisibility(boolean visible, int... viewIds) {
        for (int viewId : viewIds) {
            retrieveView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * VISIBLE when visible is true, otherwise GONE.
     */
    public RVBaseViewHolder setVisibiity(int viewId, boolean visible) {
        retrieveView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Loads url into the ImageView at the given size; the visibility is left to the caller.
     */
    public void setImageView(int viewId, String url, int width, int height) {
        ImageView imageView = retrieveView(viewId);
        ImageLoaderUtil.loadingImg(itemView.getContext(), url, imageView, width, height);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView imageView = retrieveView(viewId);
        imageView.setImageResource(resId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        retrieveView(viewId).setOnClickListener(listener);
    }
}
