/*
 * Lists a program schedule from the adapter's own PlayBean list, not the base items, one row per
 * program with its start time and title. Every getView inflates a new row, so no view is reused. A
 * program whose display flag is "0", or for which compareTime returns true against the current
 * time, gets dark gray text. Any other program gets light gray text, and the row at the selected
 * index gets the configured button color.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;
import java.util.Map;

public class ModMixMediaStyle11LiveProgramAdapter extends DataListAdapter {
    private Context mContext;
    private List<PlayBean> list;
    private int buttonColor;

    public ModMixMediaStyle11LiveProgramAdapter(Context context, List<PlayBean> list, Map<String, String> module_data) {
        mContext = context;
        this.list = list;
        // Reads the same attribute as the list adapter, but falls back to a different default
        // color.
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ff7000");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public List getItems() {
        return list;
    }

    @Override
    public void setSelected(int position) {
        // Defers wholly to the base class; getView reads the resulting selected index.
        super.setSelected(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The passed view is ignored, and a fresh row is inflated on every call.
        view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia11_program_list_item, null);
        TextView item_time = view.findViewById(R.id.item_time);
        TextView item_name = view.findViewById(R.id.item_name);
        View item_line = view.findViewById(R.id.item_line);
        item_line.setVisibility(View.VISIBLE);
        // Only the first row hides its divider line.
        if (position == 0) {
            item_line.setVisibility(View.GONE);
        }

        PlayBean playBean = list.get(position);

        item_time.setText(playBean.getStime());
        item_name.setText(playBean.getTitle());

        // Date and start time are joined with a space, so that they can be formatted as yyyy-MM-dd
        // HH:mm and compared with the current time in the same format.
        String startTime = playBean.getDates() + " " + playBean.getStart_time();
        // The selected-row highlight is applied only in the else branch, so a selected row that
        // meets this condition stays dark gray.
        if ("0".equals(playBean.getDisplay()) || DataConvertUtil.compareTime(DataConvertUtil.formatTime(startTime, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            item_name.setTextColor(0xff666666);
            item_time.setTextColor(0xff666666);
        } else {
            item_name.setTextColor(0xffc3c3c3);
            item_time.setTextColor(0xffc3c3c3);

            if (selected == position) {
                item_name.setTextColor(buttonColor);
                item_time.setTextColor(buttonColor);
            }
        }

        return view;
    }


}
