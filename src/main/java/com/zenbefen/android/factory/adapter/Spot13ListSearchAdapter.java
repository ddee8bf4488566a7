/*
 * Binds search-result spots into list rows: a fixed-size thumbnail, a title with the current
 * search text shown in red, a start time, and a play icon. Each bind reads the search text and the
 * click listener from fields at that moment, so setSearchText only affects rows bound afterwards.
 * A row tap hands the bound bean to the registered listener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

public class Spot13ListSearchAdapter extends BaseSimpleSmartRecyclerAdapter<SpotBean, RVBaseViewHolder> {

    /**
     * An empty value turns highlighting off; binding checks it again for every row.
     */
    private String searchText = "";
    private OnItemClickListener onItemClickListener;


    public Spot13ListSearchAdapter(Context context, String sign) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean inEditMode) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spot13_search_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    /**
     * Pixel size computed once from 113×75 dp. It is used both for the image view's layout params
     * and for the load request, so the loader decodes to the size that is shown.
     */
    private int width = SizeUtils.dp2px(113);
    private int height = SizeUtils.dp2px(75);

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewBoder, int position, boolean inEditMode) {
        super.onBindViewHolder(viewBoder, position, inEditMode);
        SpotBean bean = items.get(position);
        ImageView imageView = viewBoder.retrieveView(R.id.index_img);
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        SpotUtil.loadImage(mContext, bean.getIndexPic(), imageView, width, height, ImageLoaderUtil.loading_400);

        TextView titleTV = viewBoder.retrieveView(R.id.title_tv);
        String title = bean.getTitle();
        // The match is case-sensitive and replaces every occurrence. For example, with search
        // "Park" the title "Park by Park" gets both words wrapped in the red font tag.
        // Html.fromHtml then also interprets any markup already present in the title.
        if (!TextUtils.isEmpty(searchText) && title.contains(searchText)) {
            title = title.replace(searchText, "<font color='#FF0000'>" + searchText + "</font>");
            titleTV.setText(Html.fromHtml(title));
        } else {
            titleTV.setText(title);
        }

        String time = "";
        // If the start time cannot be formatted, the time text stays empty so the row still binds.
        try {
            time = DataConvertUtil.setFormatData(bean.getStart_time(), "MM-dd HH:mm");
        }catch (Exception ignored){}
        viewBoder.setTextView(R.id.time_tv, time);

        // Only a live type of exactly "1" shows the play icon; every other value, null included,
        // hides it.
        if (TextUtils.equals("1",bean.getLive_type())){
            viewBoder.setVisibility(R.id.play_img,View.VISIBLE);
        }else {
            viewBoder.setVisibility(R.id.play_img,View.GONE);
        }
        // The listener is read when the tap happens, so a listener set after binding still
        // receives the click.
        viewBoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.setOnItemClickListener(bean);
                }
            }
        });
    }
}
