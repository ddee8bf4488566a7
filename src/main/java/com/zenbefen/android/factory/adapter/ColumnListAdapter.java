/*
 * Keeps three parallel lists, names, ids and checked, which setData and clearData always grow or
 * clear together, so index i describes one row. Rows start checked. A tap flips the row's flag and
 * redraws that row. The getters read the lists back in row order, leaving out rows that are
 * unchecked or have no id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen columns of the settings screen, all checked at first; when checkable, a tap unchecks
 * or checks a row again. getSelectIds and getItems give the checked rows' ids and names.
 */
public class ColumnListAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private final Context mContext;
    private final boolean checkable;
    /**
     * names, ids and checked always have the same length; onBindViewHolder and the getters index
     * all three by row.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> ids = new ArrayList<>();
    private final List<Boolean> checked = new ArrayList<>();

    public ColumnListAdapter(Context context, boolean checkable) {
        mContext = context;
        this.checkable = checkable;
    }

    /** Rows of names with the ids at the same positions (missing ids count as none). */
    public void setData(List<String> names, List<String> ids) {
        // Appends after existing rows. Call clearData first to replace them. The RecyclerView is
        // not notified here. For example, names [a, b, c] with ids [1, 2] store ids [1, 2, null];
        // row c shows but no getter ever returns it.
        for (int i = 0; i < names.size(); i++) {
            this.names.add(names.get(i));
            this.ids.add(ids != null && i < ids.size() ? ids.get(i) : null);
            checked.add(true);
        }
    }

    public void clearData() {
        names.clear();
        ids.clear();
        checked.clear();
    }

    public List<String> getSelectIds() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            // A checked row without an id is left out.
            if (checked.get(i) && ids.get(i) != null) {
                out.add(ids.get(i));
            }
        }
        return out;
    }

    public List<String> getItems() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            // Uses the same filter as getSelectIds, so both lists have the same length and order
            // and pair each name with its id.
            if (checked.get(i) && ids.get(i) != null) {
                out.add(names.get(i));
            }
        }
        return out;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.column_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position) {
        holder.setTextView(R.id.column_name, names.get(position));
        // The icon follows the flag even when it is hidden because the adapter is not checkable.
        holder.setImageResource(R.id.column_check, checked.get(position) ? R.drawable.selection_selected : R.drawable.selection_normal);
        holder.setVisibility(R.id.column_check, checkable ? View.VISIBLE : View.GONE);
        // Non-checkable rows get a null listener, which also clears a listener left on a recycled
        // holder.
        holder.itemView.setOnClickListener(!checkable ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time, so the right row flips even
                // after rows have moved.
                int index = holder.getAdapterPosition();
                checked.set(index, !checked.get(index));
                notifyItemChanged(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
