/*
 * Feeds a folder list to a list widget, with positions shifted by one. getCount adds a leading
 * row, getItem returns null for it, and getView fills the cover, name, count and selection
 * indicator of each row. selectIndex uses the same shifted positions, so folder k sits at k+1.
 * setData and setSelectIndex trigger the redraw.
 */
package com.zenbefen.android.factory.tuji.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder list of the gallery picker: row 0 is "all" (every medium), then one row per folder with
 * its cover, name and count; the selected row is marked.
 */
public class MultiMediaFolderAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * mType picks the label of the leading row: MultiMediaEnum.VIDEO's value selects the video
     * text, and any other value selects the image text.
     */
    private final int mType;
    private List<MultiMediaFolder> mFolders = new ArrayList<>();
    private int selectIndex = 0;

    public MultiMediaFolderAdapter(Context context, int type) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mType = type;
    }

    public void setData(List<MultiMediaFolder> folders) {
        // null becomes an empty list so getCount and the totals loop never see null. The given
        // list itself is kept, not copied.
        mFolders = folders != null ? folders : new ArrayList<MultiMediaFolder>();
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int index) {
        // Redraws only on a change, so setting the same index again does nothing.
        if (selectIndex != index) {
            selectIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Example: 3 folders give 4 rows, at positions 0 to 3.
        return mFolders.size() + 1;
    }

    @Override
    public MultiMediaFolder getItem(int position) {
        // Example: position 2 returns mFolders.get(1).
        return position == 0 ? null : mFolders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep old content, so every view below is set on each call, including the
        // indicator's visibility.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.multi_media_folder_item, parent, false);
        }
        ImageView cover = convertView.findViewById(R.id.folder_cover);
        TextView name = convertView.findViewById(R.id.folder_name);
        TextView count = convertView.findViewById(R.id.folder_count);
        ImageView indicator = convertView.findViewById(R.id.folder_indicator);
        MultiMediaFolder folder = getItem(position);
        if (folder == null) {
            // The leading row's count is recomputed on each bind as the sum of all folder sizes;
            // folders with 5 and 7 media show 12.
            int total = 0;
            for (MultiMediaFolder f : mFolders) {
                total += f.medias.size();
            }
            name.setText(mType == MultiMediaEnum.VIDEO.value() ? R.string.text_video_all : R.string.text_image_all);
            count.setText(total + "张");
            // The leading row uses the first folder's cover, or the default logo when there are no
            // folders.
            ImageLoaderUtil.loadingImg(mContext, mFolders.isEmpty() ? null : mFolders.get(0).cover.path, cover, R.drawable.default_logo_50);
        } else {
            name.setText(folder.name);
            count.setText(folder.medias.size() + "张");
            ImageLoaderUtil.loadingImg(mContext, folder.cover == null ? null : folder.cover.path, cover, R.drawable.default_logo_50);
        }
        indicator.setVisibility(selectIndex == position ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
