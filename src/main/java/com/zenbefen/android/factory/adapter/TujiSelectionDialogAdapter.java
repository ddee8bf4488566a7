/*
 * Shows option rows, each with a title and a checkbox. Clicking a row or its checkbox marks that
 * item selected, clears every other item and redraws the whole list, so selection acts as a single
 * choice. reset selects the first item, and complete joins the param values of the selected items.
 * The base adapter's items must hold TujiSelectionDialogBean entries, since every access casts to
 * that type.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zenbefen.android.factory.bean.TujiSelectionDialogBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVSimpleBaseAdapter;

public class TujiSelectionDialogAdapter extends RVSimpleBaseAdapter<RVBaseViewHolder> {
    private Context context;
    private boolean multiple;

    public TujiSelectionDialogAdapter(Context context, boolean multiple) {
        super(context);
        this.context = context;
        this.multiple = multiple;
    }

    public void update() {
        notifyDataSetChanged();
    }

    @Override
    protected RVBaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tuji_list_selection_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    protected void bindHolder(RVBaseViewHolder holder, int position) {
        TujiSelectionDialogBean selectionDialogBean = (TujiSelectionDialogBean) items.get(holder.getAdapterPosition());
        holder.setTextView(R.id.selection_title, selectionDialogBean.getTitle());
        CheckBox checkBox = holder.retrieveView(R.id.selection_checkbox);
        // Both branches set the state because a recycled holder still carries the previous row's
        // checkbox state.
        if (selectionDialogBean.isSelected()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }


        // The position is read through the holder at click time, so a row that moved after binding
        // still selects the right item; the loop leaves only that index selected.
        checkBox.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                for (int i = 0; i < items.size(); i++) {
                    if (i == holder.getAdapterPosition()) {
                        ((TujiSelectionDialogBean) items.get(i)).setSelected(true);
                    } else {
                        ((TujiSelectionDialogBean) items.get(i)).setSelected(false);
                    }
                }
                update();
            }
        });

        // A click anywhere on the row has the same effect as a checkbox click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < items.size(); i++) {
                    if (i == holder.getAdapterPosition()) {
                        ((TujiSelectionDialogBean) items.get(i)).setSelected(true);
                    } else {
                        ((TujiSelectionDialogBean) items.get(i)).setSelected(false);
                    }
                }
                update();
            }
        });
    }

    /**
     * Makes the first item the default; an empty list changes nothing but still refreshes.
     */
    public void reset() {
        for (int i = 0; i < items.size(); i++) {
            TujiSelectionDialogBean bean = (TujiSelectionDialogBean) items.get(i);
            if (i == 0) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }
        update();
    }

    /**
     * Concatenates selected param values in list order with no separator, e.g. "a" and "b" give
     * "ab"; returns an empty string when nothing is selected.
     */
    public String complete() {
        String value = "";
        for (int i = 0; i < items.size(); i++) {
            TujiSelectionDialogBean bean = (TujiSelectionDialogBean) items.get(i);
            if (bean.isSelected()) {
                value = value + bean.getParamValue();
            }
        }
        return value;
    }
}
