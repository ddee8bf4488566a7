/*
 * Shows selectable options with check boxes in single or multiple choice mode, keeping each
 * option's state in its bean. Clicks change the beans, then update schedules a full rebind, so the
 * check boxes follow the beans; complete joins the parameter values of the selected options.
 */
package com.zenbefen.android.factory.tuji.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.bean.SelectionDialogBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVSimpleBaseAdapter;

public class SelectionDialogAdapter extends RVSimpleBaseAdapter<RVBaseViewHolder> {

    private Context context;
    /**
     * True lets any number of options be selected; false keeps at most one.
     */
    private boolean multiple;

    public SelectionDialogAdapter(Context context, boolean multiple) {
        super(context);
        this.context = context;
        this.multiple = multiple;
    }

    /**
     * The rebind runs 50 milliseconds later on the handler from Util.getHandler, not inside the
     * click or reset that called it.
     */
    public void update() {
        Handler handler = Util.getHandler(context);
        long delayMillis = 50;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, delayMillis);
    }

    @Override
    protected RVBaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_selection_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    protected void bindHolder(final RVBaseViewHolder holder, int position) {

        final SelectionDialogBean bean = (SelectionDialogBean) items.get(holder.getAdapterPosition());
        // The divider is hidden on the last row only.
        holder.setTextView(R.id.selection_title, bean.getTitle()).setVisibility(holder.getAdapterPosition() == items.size() - 1 ? false : true, R.id.search_item_line);

        CheckBox checkBox = holder.retrieveView(R.id.selection_checkbox);
        // The check box is set from the bean on every bind, which also replaces the toggle the
        // check box applies to itself when clicked.
        if (bean.isSelected()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single mode selects the tapped option and clears all others, so tapping a
                // selected one keeps it selected; multiple mode flips only the tapped one. With
                // three options and the second selected, tapping the third gives false, false,
                // true in single mode and false, true, true in multiple mode.
                for (int i = 0; i < items.size(); i++) {
                    if (i == holder.getAdapterPosition()) {
                        ((SelectionDialogBean) items.get(i)).setSelected(!multiple || !bean.isSelected());
                    } else if (!multiple) {
                        ((SelectionDialogBean) items.get(i)).setSelected(false);
                    }
                }
                update();
            }
        });
        // The whole row follows the same selection rule as the check box.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < items.size(); i++) {
                    if (i == holder.getAdapterPosition()) {
                        ((SelectionDialogBean) items.get(i)).setSelected(!multiple || !bean.isSelected());
                    } else if (!multiple) {
                        ((SelectionDialogBean) items.get(i)).setSelected(false);
                    }
                }
                update();
            }
        });

    }

    public void reset() {
        for (int i = 0; i < items.size(); i++) {
            ((SelectionDialogBean) items.get(i)).setSelected(false);
        }
        update();
    }

    /**
     * Selected values are appended in list order with no separator, so values "1" and "3" give
     * "13"; with nothing selected it returns an empty string.
     */
    public String complete() {
        String queryId = "";
        for (int i = 0; i < items.size(); i++) {
            SelectionDialogBean bean = (SelectionDialogBean) items.get(i);
            if (bean.isSelected()) {
                queryId += bean.getParamValue();
            }
        }
        return queryId;
    }
}
