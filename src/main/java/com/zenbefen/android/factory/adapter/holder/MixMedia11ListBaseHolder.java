/*
 * Base view holder for the mixed-media list rows, carrying the module configuration and the
 * navigation used when a row is opened. init must run before the navigation helpers, because it
 * loads module_data, the database handle and the interactive flag that they read. Subclasses set
 * imgWidth and imgHeight and override setData and setListener to bind their views and clicks.
 */
package com.zenbefen.android.factory.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixMedia11ListBaseHolder extends RVBaseViewHolder implements IMixMedia11ListListener {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected FinalDb fdb;
    protected String sign;

    protected float toBorderSize;
    protected int imgWidth;
    protected int imgHeight;

    public MixMedia11ListBaseHolder(Context context, View view) {
        super(view);
        mContext = context;
        toBorderSize = SizeUtils.dp2px(12);
    }

    public MixMedia11ListBaseHolder(Context context, @LayoutRes int layoutId, ViewGroup parent) {
        this(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void init(String sign) {
        this.sign = sign;
        this.module_data = ConfigureUtils.getModuleData(sign);
        fdb = Util.getFinalDb();
        // Reads "attrs/isInteract" from the module config, falling back to "0" when the key is
        // absent.
        isInteract = ConfigureUtils.getMultiValue(module_data, "attrs/isInteract", "0");
    }

    /**
     * Empty hook; subclasses call super and then bind their own views.
     */
    @Override
    public void setData(RVBaseViewHolder holder, int position, MixMedia11Bean bean) {
    }

    @Override
    public void setListener(RVBaseViewHolder holder, int position, MixMedia11Bean bean) {

    }


    /**
     * 检测是否是互动直播间
     */
    private String isInteract;

    /**
     * Opens a playback detail with the item id and its audio-only flag. It uses the live
     * interactive screen when isInteract converts to true, otherwise the route joined from the
     * module's uniqueid and "ModMixMediaStyle11LiveDetail1". Both paths forward the item's
     * outlink.
     */
    protected void goVodDetail(MixMedia11Bean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("id", bean.getId());
        params.put("isAudio", bean.getAudio_only());
        if (ConvertUtils.toBoolean(isInteract)) {
            Go2Util.goLiveInteractive(mContext, module_data.get("uniqueid"), params, null, bean.getOutlink());
        } else {
            Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModMixMediaStyle11LiveDetail1", params), bean.getOutlink(), "", null);
        }
    }

    /**
     * Opens the item through its own module id with an empty route name, passing id, title and
     * content_fromid. This holder's sign goes in the bundle under "sign_of_draft".
     */
    protected void goVodDetailWithNews(MixMedia11Bean bean) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", bean.getId());
        params.put("title", bean.getTitle());
        params.put("content_fromid", bean.getContent_fromid());
        Bundle bundle = new Bundle();
        bundle.putString("sign_of_draft", sign);
        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", params), bean.getOutlink(), "", bundle);
    }
}
