/*
 * Shows mixed-media items in a RecyclerView with four row types, each item's type read from its
 * cssid string, or 3 when cssid is empty. getViewType feeds getAdapterItemViewType,
 * onCreateViewHolder builds the holder class for that type, and binding hands each item to the
 * holder's init, setData and setListener in that order. When the RecyclerView uses a
 * GridLayoutManager, types 1 to 3 fill a whole row and any other type takes one span. An item
 * decoration pads type-4 cells as a two-column grid counted from spanLineOneCount, and is kept in
 * a field so detaching removes the same instance.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.holder.MixMedia11ListBaseHolder;
import com.zenbefen.android.factory.adapter.holder.MixMediaStyle11Item1Holder;
import com.zenbefen.android.factory.adapter.holder.MixMediaStyle11Item2Holder;
import com.zenbefen.android.factory.adapter.holder.MixMediaStyle11SlideHolder;
import com.zenbefen.android.factory.adapter.holder.MixMediaStyle11TitleHolder;
import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;

public class MixMediaStyle11ListAdapter
        extends BaseSimpleSmartRecyclerAdapter<MixMedia11Bean, MixMedia11ListBaseHolder> {
    /**
     * Passed to every holder's init before its data is bound.
     */
    private String sign;
    /**
     * Number of items before the type-4 grid; it is subtracted from a position so the first grid
     * cell gets index 0. It stays 0 until setSpanLineOneCount is called.
     */
    private int spanLineOneCount;
    /**
     * Held so onDetachedFromRecyclerView removes the same decoration that this attach added; each
     * attach adds a new one.
     */
    private RecyclerView.ItemDecoration decoration;

    public MixMediaStyle11ListAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
    }

    public void setSpanLineOneCount(int count) {
        spanLineOneCount = count;
    }

    @Override
    public MixMedia11ListBaseHolder getViewHolder(View itemView) {
        // Builds only the base holder around a ready view; the typed holders come from
        // getViewHolder(ViewGroup, int).
        return new MixMedia11ListBaseHolder(mContext, itemView);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager, but the decoration below is
        // added whatever the layout manager is.
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) lm;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Types 1, 2 and 3 take every span and so sit alone on their row; every other
                    // type takes one span, so with a span count of 2 two such cells share a row.
                    switch (getItemViewType(position)) {
                        case 1:
                        case 2:
                        case 3:
                            return gridManager.getSpanCount();
                        default:
                            return 1;
                    }
                }
            });
        }

        // The assignment stores the instance in the field so it can be removed on detach.
        recyclerView.addItemDecoration(decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                int itemViewType = getItemViewType(itemPosition);
                switch (itemViewType) {
                    case 4:
                        // Example: with spanLineOneCount 3, positions 3, 4 and 5 get index 0, 1
                        // and 2. Index 0 gets 12dp left and 6dp right, index 1 gets 6dp left and
                        // 12dp right, and index 2 is like 0. This gives 12dp at the outer edges
                        // and 12dp between the two columns.
                        int index = itemPosition - spanLineOneCount;
                        LogUtil.e("0000 : " + index);
                        if (index % 2 == 0) {
                            outRect.left = SizeUtils.dp2px(12);
                            outRect.right = SizeUtils.dp2px(6);
                        } else {
                            outRect.left = SizeUtils.dp2px(6);
                            outRect.right = SizeUtils.dp2px(12);
                        }
                        // Only the grid's first two cells, its top row, get 12dp of top spacing.
                        if (index == 0 || index == 1) {
                            outRect.top = SizeUtils.dp2px(12);
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeItemDecoration(decoration);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The type always comes from the item's cssid through getViewType.
        return getViewType(position);
    }

    @Override
    public MixMedia11ListBaseHolder onCreateViewHolder(ViewGroup viewGroup, int viewType,
                                                       boolean useDataBinding) {
        return getViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(MixMedia11ListBaseHolder viewHolder, int position,
                                 boolean useDataBinding) {
        // The base bind runs first, then the holder-specific binding.
        super.onBindViewHolder(viewHolder, position, useDataBinding);
        onBindViewHolderAction(viewHolder, position);
    }

    /**
     * Parses cssid as a decimal number, so "4" gives type 4; TextUtils.isEmpty treats null like an
     * empty string, and both give type 3.
     */
    public int getViewType(int position) {
        MixMedia11Bean bean = items.get(position);
        if (!TextUtils.isEmpty(bean.getCssid())) {
            return Integer.parseInt(bean.getCssid());
        }
        return 3;
    }

    public void onBindViewHolderAction(MixMedia11ListBaseHolder holder, int position) {
        // init(sign) must come before setData and setListener. Any exception is printed and not
        // rethrown, so it does not propagate out of onBindViewHolder.
        try {
            MixMedia11Bean bean = items.get(position);
            holder.init(sign);
            holder.setData(holder, position, bean);
            holder.setListener(holder, position, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MixMedia11ListBaseHolder getViewHolder(ViewGroup parent, int viewType) {
        MixMedia11ListBaseHolder holder = null;
        // Each of the types 1 to 4 maps to its own holder class, created against the parent so it
        // can be laid out in it.
        switch (viewType) {
            case 1:
                holder = new MixMediaStyle11SlideHolder(mContext, parent);
                break;
            case 2:
                holder = new MixMediaStyle11TitleHolder(mContext, parent);
                break;
            case 3:
                holder = new MixMediaStyle11Item1Holder(mContext, parent);
                break;
            case 4:
                holder = new MixMediaStyle11Item2Holder(mContext, parent);
                break;
        }
        return holder;
    }

}
