package com.zenbefen.android.factory.adapter.holder;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * What a style 11 list row does when bound: init with the module's sign, then fill the row and
 * set its clicks.
 */
public interface IMixMedia11ListListener {
    void init(String sign);

    void setData(RVBaseViewHolder holder, int position, MixMedia11Bean bean);

    void setListener(RVBaseViewHolder holder, int position, MixMedia11Bean bean);
}
