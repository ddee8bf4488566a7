/*
 * Backs a grid of media supplied by setData. When showCamera is on, position 0 is the camera cell
 * and every medium shifts by one. mSelected holds the picks made through select or
 * setDefaultSelected and decides each cell's check icon. setItemSize turns every cell into a
 * size-by-size square and loads thumbnails at that size.
 */
package com.zenbefen.android.factory.tuji.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the gallery picker: an optional camera cell first, then the media with a check mark.
 * A pick or unpick is reported to the host activity (MultiMediaSelectorFragment.Callback), at
 * most the host's max_select_count at a time.
 */
public class MultiMediaImageGridAdapter extends BaseAdapter {
    /**
     * Two view types match getViewTypeCount's 2, so the list does not hand a recycled camera cell
     * to a media position.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_MEDIA = 1;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private boolean showCamera;
    private boolean showSelectIndicator = true;
    private List<MultiMedia> mMedias = new ArrayList<>();
    /**
     * Picks are matched with contains and remove, so they depend on MultiMedia's equals. The list
     * keeps the order of the picks.
     */
    private final List<MultiMedia> mSelected = new ArrayList<>();
    private int mItemSize;
    /**
     * Until setItemSize runs, cells keep their inflated layout params, because getView applies
     * these only when mItemSize > 0.
     */
    private AbsListView.LayoutParams mItemLayoutParams = new AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public MultiMediaImageGridAdapter(Context context, boolean showCamera) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.showCamera = showCamera;
    }

    public void showSelectIndicator(boolean show) {
        showSelectIndicator = show;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean show) {
        if (showCamera != show) {
            showCamera = show;
            notifyDataSetChanged();
        }
    }

    /** Toggles media; a pick beyond the host's maximum is ignored. */
    public void select(MultiMedia media) {
        // The callback is found only when the adapter's context is the host activity itself;
        // otherwise picks change with no report.
        MultiMediaSelectorFragment.Callback callback = mContext instanceof MultiMediaSelectorFragment.Callback
                ? (MultiMediaSelectorFragment.Callback) mContext : null;
        if (mSelected.contains(media)) {
            mSelected.remove(media);
            if (callback != null) {
                callback.onMediaUnselected(media);
            }
        } else if (mSelected.size() < maxCount()) {
            mSelected.add(media);
            if (callback != null) {
                callback.onMediaSelected(media);
            }
        }
        notifyDataSetChanged();
    }

    private int maxCount() {
        if (mContext instanceof Activity) {
            // The limit is read from the intent on each pick. Without the extra, or with a
            // non-Activity context, the limit is Integer.MAX_VALUE.
            return ((Activity) mContext).getIntent().getIntExtra(MultiMediaSelectorFragment.EXTRA_SELECT_COUNT, Integer.MAX_VALUE);
        }
        return Integer.MAX_VALUE;
    }

    /** Marks the media of list that this adapter shows as picked. */
    public void setDefaultSelected(ArrayList<MultiMedia> list, boolean refresh) {
        for (MultiMedia media : list) {
            // Media absent from the current list are skipped, so call this after setData. A medium
            // already picked is not added twice, and no callback fires for these picks.
            if (mMedias.contains(media) && !mSelected.contains(media)) {
                mSelected.add(media);
            }
        }
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public void setData(List<MultiMedia> medias) {
        // Replacing the data keeps mSelected, so picks survive a folder switch and show their
        // check again when their media reappear.
        mMedias = medias != null ? medias : new ArrayList<MultiMedia>();
        notifyDataSetChanged();
    }

    public void setItemSize(int size) {
        // Returns early for the same size, so no new params are built and no redraw happens.
        if (mItemSize == size) {
            return;
        }
        mItemSize = size;
        mItemLayoutParams = new AbsListView.LayoutParams(size, size);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with the camera on, position 0 is TYPE_CAMERA and position 1 shows
        // mMedias.get(0).
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_MEDIA;
    }

    @Override
    public int getCount() {
        return showCamera ? mMedias.size() + 1 : mMedias.size();
    }

    @Override
    public MultiMedia getItem(int position) {
        if (showCamera) {
            return position == 0 ? null : mMedias.get(position - 1);
        }
        return mMedias.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.multi_media_grid_item, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.media_image);
        ImageView check = convertView.findViewById(R.id.media_check);
        MultiMedia media = getItem(position);
        // A null item occurs only for the camera cell. It gets a fixed drawable and no check icon.
        if (media == null) {
            image.setImageResource(R.drawable.icon_tuji_none_image);
            check.setVisibility(View.GONE);
        } else {
            // Loads the thumbnail at mItemSize by mItemSize, which is 0 until setItemSize runs.
            ImageLoaderUtil.loadingImg(mContext, media.path, image, R.drawable.default_logo_50, mItemSize, mItemSize);
            check.setVisibility(showSelectIndicator ? View.VISIBLE : View.GONE);
            check.setImageResource(mSelected.contains(media) ? R.drawable.selection_selected : R.drawable.selection_normal);
        }
        if (mItemSize > 0) {
            convertView.setLayoutParams(mItemLayoutParams);
        }
        return convertView;
    }
}
