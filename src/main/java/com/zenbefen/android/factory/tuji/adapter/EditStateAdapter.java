/*
 * Shows a fixed set of edit actions as rows, each labelled with its set or cancel text, and flips
 * a row between the two labels when it is tapped. Toggled rows are remembered as position strings
 * in mLinkedList, and every tap rebinds all rows from that list.
 */
package com.zenbefen.android.factory.tuji.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modeditbase.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class EditStateAdapter extends RecyclerView.Adapter<EditStateAdapter.MyViewHolder> {

    /**
     * 取消置顶,取消热门,取消轮播图,取消样式
     */
    protected String[] mEditStateCheck = {"取消置顶", "取消热门", "取消轮播图", "取消样式"};

    /**
     * 设置置顶,设置热门,设为轮播图,设置样式
     */
    protected String[] mEditStateUnCheck = {"设置置顶", "设置热门", "设为轮播图", "设置样式"};

    /**
     * Positions of the rows currently showing their cancel label, stored as strings; each position
     * appears at most once because a click either removes it or adds it.
     */
    protected LinkedList<String> mLinkedList = new LinkedList<>();

    /**
     * Only its size is used, as the row count; positions index the four-entry label arrays, so it
     * must hold at most four entries.
     */
    protected ArrayList<String> mlist;

    public EditStateAdapter(ArrayList<String> list) {
        mlist = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_state, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);


        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The set label is the default and is replaced below when the position is in the toggled
        // list.
        holder.tv_edit_state.setText(mEditStateUnCheck[position]);

        if (mLinkedList.size() > 0) {
            for (String checkedPosition : mLinkedList) {
                if (TextUtils.equals(checkedPosition, String.valueOf(position))) {
                    holder.tv_edit_state.setText(mEditStateCheck[position]);
                }
            }
        }


        Log.i("TAG", "final int position" + position);
        holder.itemview.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {

               // remove returns false when the position was absent, which is the cue to add it, so
               // one tap toggles membership.
               boolean isRemovesuccess = mLinkedList.remove(String.valueOf(position));
               if(!isRemovesuccess){
                   mLinkedList.add(String.valueOf(position));
               }
                // Rebinding every row refreshes the labels and reattaches the listeners with each
                // row's current position.
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        TextView tv_edit_state;
        ImageView iv_edit_state;

        public MyViewHolder(View itemview) {
            super(itemview);

            this.itemview = itemview;
            tv_edit_state = itemview.findViewById(R.id.tv_edit_state);
            iv_edit_state = itemview.findViewById(R.id.iv_edit_state);


        }
    }
}
