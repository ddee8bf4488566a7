/*
 * Lists a gallery's pictures for editing. It serves the item-touch callback for drag reordering
 * and swipe removal. appendData sorts all items by their numeric sort field, and getItems rewrites
 * each sort to its 1-based position, so callers read back the order left by onMove and onSwiped. A
 * row tap reports the row's current position to the click listener. A badge marks the cover
 * picture, and the drag handle shows only if setEdit(true) ran before binding.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.helper.TujiMyItemTouchCallback;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.tuji.interfaces.RVOnClickListener;
import com.zenbefen.android.factory.ui.TujiEditPicItem;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVSimpleBaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TujiDetailEditImageAdapter extends RVSimpleBaseAdapter<RVBaseViewHolder> implements TujiMyItemTouchCallback.ItemTouchAdapter {

    private int picWidth;
    private RVOnClickListener listener;
    private boolean isEdit;
    private View headerview;

    public TujiDetailEditImageAdapter(Context context) {
        super(context);

        // Rows are picWidth / 1.41 high; for example, a width of 1080 gives 540 by 382.
        picWidth = Variable.WIDTH / 2;
    }

    @Override
    protected RVBaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the root's layout_ attributes from the XML are
        // not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tuuji_view_item_image, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void appendData(List addedItems) {
        super.appendData(addedItems);
        // Sorts numerically, so "2" comes before "10". If either sort fails to parse, the pair
        // compares equal. Collections.sort is stable, so such items keep their relative order.
        Collections.sort(items, new Comparator<TujiEditPicItem>() {
            @Override
            public int compare(TujiEditPicItem lhs, TujiEditPicItem rhs) {
                try {
                    int sort1 = Integer.parseInt(lhs.getSort());
                    int sort2 = Integer.parseInt(rhs.getSort());
                    if (sort1 > sort2) {
                        return 1;
                    } else if (sort1 == sort2) {
                        return 0;
                    } else if (sort1 < sort2) {
                        return -1;
                    }
                } catch (NumberFormatException e) {
                }
                return 0;
            }
        });

    }

    /**
     * New items are numbered from the count of added items plus one. For example, adding three
     * gives "4", "5", "6". They are appended without sorting.
     */
    public void addData(List addedItems) {
        for (int i = 0; i < addedItems.size(); i++) {
            TujiEditPicItem bean = (TujiEditPicItem) addedItems.get(i);
            bean.setSort(addedItems.size() + 1 + i + "");
        }
        // Calling getItems first renumbers the existing items 1..n before the new ones are added.
        getItems().addAll(addedItems);
        notifyDataSetChanged();
    }

    @Override
    protected void bindHolder(final RVBaseViewHolder holder, final int position) {

        ImageView iv_pic = holder.retrieveView(R.id.iv_pic);
        ImageView tuji_is_fm = holder.retrieveView(R.id.tuji_is_fm);
        TextView tv_brief = holder.retrieveView(R.id.tv_brief);
        //edit
        ImageView icon_tuji_drag = holder.retrieveView(R.id.icon_tuji_drag);
        // isEdit defaults to false, so the handle is hidden until setEdit(true) is called and rows
        // are rebound.
        icon_tuji_drag.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (picWidth / 1.41));
        iv_pic.setLayoutParams(params);


        final TujiEditPicItem model = (TujiEditPicItem) items.get(position);

        if (model.isLocal()) {
            if (!TextUtils.isEmpty(model.getLocalPath())) {
                ImageLoaderUtil.loadingImg(mContext, model.getLocalPath(), iv_pic, R.drawable.icon_tuji_none_image);
            }
        } else {
            String imgUrl = model.getHost() + model.getDir() + model.getFilepath() + model.getFilename();
            ImageLoaderUtil.loadingImg(mContext, imgUrl, iv_pic, R.drawable.icon_tuji_none_image, picWidth, (int) (picWidth / 1.41));
        }

        String isfm = model.getIsfm();
        if (TextUtils.equals(isfm, "true")) {
            tuji_is_fm.setVisibility(View.VISIBLE);
            ThemeUtil.setImageResource(tuji_is_fm, R.drawable.tuji_edit_already_set_cover);
        } else {
            tuji_is_fm.setVisibility(View.GONE);
        }


        String brief = model.getDes();
        if (!TextUtils.isEmpty(brief) && !TextUtils.equals(brief, "null")) {
            tv_brief.setText(brief);
            tv_brief.setVisibility(View.VISIBLE);
        } else {
            tv_brief.setText("");
            tv_brief.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time rather than the bound position, so
                    // after moves or swipes the index matches where the item now sits.
                    listener.onItemClickListner("", holder.getAdapterPosition(), null);
                }
            }
        });
    }


    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Moves by swapping neighbours one step at a time. Moving from 1 to 3 swaps (1,2) and then
        // (2,3): the item lands at 3 and the two items in between shift up one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(int position) {
        // Sort values of the items that follow are only corrected on the next getItems call.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public List getItems() {
        for (int i = 0; i < items.size(); i++) {
            TujiEditPicItem bean = (TujiEditPicItem) items.get(i);
            bean.setSort((i + 1) + "");
        }
        return super.getItems();
    }

    public void setClickListener(RVOnClickListener listener) {
        this.listener = listener;
    }
}
