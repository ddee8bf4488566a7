/*
 * Fills one list row per live item with its logo, current program, name, time range and a bar
 * whose width shows how far the current program has run. Row views are reused through a ViewHolder
 * kept in the view's tag. Setup that is the same for every row, such as the image size and the bar
 * color, runs only when a row is inflated. Text, image, bar width and click handler are reset on
 * every call. A tap opens either an interactive live screen or a live-detail route, depending on
 * the module's isInteract setting.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class ModMixMediaStyle11ListAdapter extends DataListAdapter {

    private Context mContext;
    private Map<String, String> module_data;
    private int picWidth, picHeight;
    private RelativeLayout.LayoutParams progresspar;
    /**
     * Bar color from attrs/button_backgroundcolor, with the given string as fallback.
     */
    private int button_color;
    /**
     * "0" unless configured; it is read through ConvertUtils.toBoolean on each click.
     */
    private String isInteract;

    public ModMixMediaStyle11ListAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        this.module_data = module_data;
        // The logo is 45% of Variable.WIDTH wide and 57% of that tall; a width of 1080 gives 486
        // by 277 after each int truncation.
        picWidth = (int) (Variable.WIDTH * 0.45);
        picHeight = (int) (picWidth * 0.57);
        isInteract = ConfigureUtils.getMultiValue(module_data, "attrs/isInteract", "0");
        button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#fa4347");
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A null view means there is no row to reuse: inflate it, look up its children, size the
        // image and tag the holder for later calls.
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia11_header_list_item, null);
            mViewHolder.mMixmedia3_list_item_image = view.findViewById(R.id.mixmedia3_list_item_image);
            mViewHolder.mMixmedia3_list_item_progress = view.findViewById(R.id.mixmedia3_list_item_progress);
            mViewHolder.mMixmedia3_list_item_current_program_name = view.findViewById(R.id.mixmedia3_list_item_current_program_name);
            Util.setCompoundDrawables(mViewHolder.mMixmedia3_list_item_current_program_name, Util.toDip(28), Util.toDip(15), 0);

            mViewHolder.mMixmedia3_list_item_video_play_tiltle = view.findViewById(R.id.mixmedia3_list_item_video_play_tiltle);
            mViewHolder.mMixmedia3_list_item_video_play_time = view.findViewById(R.id.mixmedia3_list_item_video_play_time);
            mViewHolder.mMixmedia3_list_item_line = view.findViewById(R.id.mixmedia3_list_item_line);
            // Bar color and image params are applied only at inflate, since they are identical for
            // every row.
            mViewHolder.mMixmedia3_list_item_progress.setBackgroundColor(button_color);
            // The logo sits at the fixed size, centered vertically in its RelativeLayout parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picWidth, picHeight);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mViewHolder.mMixmedia3_list_item_image.setLayoutParams(layoutParams);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // The params of this row's bar, so that rows never share one.
        progresspar = (RelativeLayout.LayoutParams) mViewHolder.mMixmedia3_list_item_progress.getLayoutParams();
        // items comes from DataListAdapter; each entry is cast to MixMediaBean.
        final MixMediaBean bean = (MixMediaBean) items.get(position);
        mViewHolder.mMixmedia3_list_item_current_program_name.setText(bean.getProgram());
        mViewHolder.mMixmedia3_list_item_video_play_tiltle.setText(bean.getName());
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getLogo(), mViewHolder.mMixmedia3_list_item_image, picWidth, picHeight);
        // Shown as start, a dash, then end, e.g. 10:00-11:00.
        mViewHolder.mMixmedia3_list_item_video_play_time.setText(bean.getTime() + "-" + bean.getNexttime());
        try {
            // Both ends and now are parsed as HH:mm only, so progress compares times of day.
            // progress = (now - start) / (end - start), capped at 1. 0 or less becomes 0.1 so a
            // sliver shows. The result is scaled to at most 120dp. Example: 10:00-11:00 at 10:30
            // gives 0.5, which is 60dp.
            long end = DataConvertUtil.stringToTimestamp(bean.getNexttime(), "HH:mm");
            long start = DataConvertUtil.stringToTimestamp(bean.getTime(), "HH:mm");
            String nowTime = DataConvertUtil.getNowTime("HH:mm");
            long now = DataConvertUtil.stringToTimestamp(nowTime, "HH:mm");
            float progress = (float) (now - start) * 1f / (end - start);
            if (progress > 1) {
                progress = 1;
            }
            if (progress <= 0) {
                progress = 0.1f;
            }
            progress = progress * 120;
            progresspar.width = Util.dip2px(progress);
        } catch (Exception e) {
            // Any failure while parsing or computing sets a fixed 60 pixels, not converted from
            // dp.
            progresspar.width = 60;
        }
        mViewHolder.mMixmedia3_list_item_progress.setLayoutParams(progresspar);
        // Only the last row hides its divider; INVISIBLE keeps the divider's space in the layout.
        Util.setVisibility(mViewHolder.mMixmedia3_list_item_line, (position == getCount() - 1) ? View.INVISIBLE : View.VISIBLE);
        // A new listener on each bind ties the click to this position's bean, since the view may
        // be reused for another row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> param = new HashMap<String, String>();
                param.put("id", bean.getId());
                param.put("isAudio", bean.getAudio_only());
                // When true, the module uniqueid and params go straight to goLiveInteractive.
                // Otherwise the params are joined with the uniqueid and
                // ModMixMediaStyle11LiveDetail1 into a route for goTo. Both calls pass the item's
                // outlink.
                if (ConvertUtils.toBoolean(isInteract)) {
                    Go2Util.goLiveInteractive(mContext, module_data.get("uniqueid"), param, null, bean.getOutlink());
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModMixMediaStyle11LiveDetail1", param), bean.getOutlink(), "", null);
                }
            }
        });


        return view;
    }

    /**
     * Child views found once at inflate and reused through the row's tag.
     */
    class ViewHolder {
        ImageView mMixmedia3_list_item_image;
        View mMixmedia3_list_item_progress;
        TextView mMixmedia3_list_item_current_program_name;
        TextView mMixmedia3_list_item_video_play_tiltle;
        TextView mMixmedia3_list_item_video_play_time;
        View mMixmedia3_list_item_line;
    }
}
