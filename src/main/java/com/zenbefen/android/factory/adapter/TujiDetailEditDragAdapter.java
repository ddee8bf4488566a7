/*
 * Shows the pictures of a gallery being edited as draggable rows: an image, an optional caption, a
 * cover toggle and a drag handle. Pressing the handle passes the holder to the base class listener
 * to start a drag. Tapping a row opens the preview activity with every picture, renumbered by
 * getItems, and waits for a result under the edit screen's preview request code. Tapping the cover
 * toggle clears the flag on all items, then sets it on this one.
 */
package com.zenbefen.android.factory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.TujiEditDetailActivity;
import com.zenbefen.android.factory.TujiPreviewActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.ui.TujiEditPicItem;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TujiDetailEditDragAdapter extends DragBaseRecyclerAdapter {

    /**
     * Half of Variable.WIDTH; rows are picWidth / 1.41 high. For example, 1080 gives 540 wide and
     * 382 high.
     */
    private int picWidth;
    /**
     * Set true in the constructor and never changed in this class, so the drag handle is always
     * visible.
     */
    private boolean isEdit;

    public TujiDetailEditDragAdapter(List items) {
        super(items);
        picWidth = Variable.WIDTH / 2;
        isEdit = true;
    }

    /**
     * Does not notify the list; a following appendData call does the refresh.
     */
    public void clearData() {
        items.clear();
    }

    public void appendData(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    @Override
    public DragBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent. The row click casts it to Activity, so this list must
        // be hosted in an activity.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.tuuji_drag_view_item, parent, false);
        return new DragBaseViewHolder(view);
    }

    @Override
    public void finishDrag() {

    }

    @Override
    public boolean moveLimit(int fromPosition, int toPosition) {
        return false;
    }

    /**
     * Renumbers every sort to its 1-based place first, so a drag's new order is what is saved.
     */
    @Override
    public List getItems() {
        for (int i = 0; i < items.size(); i++) {
            ((TujiEditPicItem) items.get(i)).setSort((i + 1) + "");
        }
        return super.getItems();
    }

    @Override
    public void bindView(final DragBaseViewHolder holder, final int position) {
        final TujiEditPicItem model = (TujiEditPicItem) items.get(position);

        ImageView iv_pic = holder.itemView.findViewById(R.id.iv_pic);
        TextView tv_brief = holder.itemView.findViewById(R.id.tv_brief);
        ImageView tuji_edit_set_cover = holder.itemView.findViewById(R.id.tuji_edit_set_cover);

        //edit
        ImageView icon_tuji_drag = holder.itemView.findViewById(R.id.icon_tuji_drag);
        icon_tuji_drag.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (picWidth / 1.41));
        iv_pic.setLayoutParams(params);
        // A local item with an empty path loads nothing. A remote URL joins host, dir, filepath
        // and filename with no separator added, and loads at picWidth by the 1.41-scaled height.
        if (model.isLocal()) {
            if (!TextUtils.isEmpty(model.getLocalPath())) {
                ImageLoaderUtil.loadingImg(mContext, model.getLocalPath(), iv_pic, R.drawable.icon_tuji_none_image);
            }
        } else {
            String imgUrl = model.getHost() + model.getDir() + model.getFilepath() + model.getFilename();
            ImageLoaderUtil.loadingImg(mContext, imgUrl, iv_pic, R.drawable.icon_tuji_none_image, picWidth, (int) (picWidth / 1.41));
        }

        String brief = model.getDes();
        // The literal text "null" counts as no caption, the same as empty.
        if (!TextUtils.isEmpty(brief) && !TextUtils.equals(brief, "null")) {
            tv_brief.setText(brief);
            tv_brief.setVisibility(View.VISIBLE);
        } else {
            tv_brief.setText("");
            tv_brief.setVisibility(View.GONE);
        }

        String isfm = model.getIsfm();
        if (TextUtils.equals(isfm, "true")) {
            ThemeUtil.setImageResource(tuji_edit_set_cover, R.drawable.tuji_edit_already_set_cover);
        } else {
            ThemeUtil.setImageResource(tuji_edit_set_cover, R.drawable.tuji_edit_set_cover);

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is the adapter's own list after getItems has rewritten every sort,
                // along with the index this row was bound at.
                Intent intent = new Intent(mContext, TujiPreviewActivity.class);
                intent.putExtra("pics", (ArrayList<TujiEditPicItem>) getItems());
                intent.putExtra("edit", true);
                intent.putExtra("position", position);
                ((Activity) mContext).startActivityForResult(intent, TujiEditDetailActivity.REQUEST_CODE_PREVIEW_IMG);
            }
        });

        // Only ACTION_DOWN starts a drag. Returning false leaves the event to any other handlers.
        holder.itemView.findViewById(R.id.icon_tuji_drag).setOnTouchListener(new View.OnTouchListener() {//拖动事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onTouch(holder);
                    }
                }
                return false;
            }
        });

        tuji_edit_set_cover.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Null entries are skipped. After this click exactly this item is flagged "true",
                // and notifyDataSetChanged rebinds every row so each cover icon matches its flag.
                for (int i = 0; i < items.size(); i++) {
                    TujiEditPicItem bean = (TujiEditPicItem) items.get(i);
                    if (null != bean) {
                        bean.setIsfm("false");
                    }
                }
                model.setIsfm("true");
                notifyDataSetChanged();
            }
        });

    }
}
