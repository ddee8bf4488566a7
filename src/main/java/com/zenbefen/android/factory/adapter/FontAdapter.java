/*
 * Lists font file names for picking a text font, with each row drawn in its own typeface and the
 * chosen one highlighted. The selection lives in cur_font. A tap sets it, tells the FontChanger,
 * and rebinds every row so the highlight moves. appendData replaces the list rather than adding to
 * it, and resetData clears the selection.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVSimpleBaseAdapter;

import java.util.List;

public class FontAdapter extends RVSimpleBaseAdapter<RVBaseViewHolder> {
    private FontChanger fontChanger;

    public FontAdapter(Context context) {
        super(context);
    }

    public void setFontChanger(FontChanger fontChanger) {
        this.fontChanger = fontChanger;
    }

    @Override
    public void appendData(List data) {
        // Clearing first makes each call a full replacement of the font list.
        items.clear();
        super.appendData(data);
    }

    public void resetData() {
        // An empty selection highlights only an entry whose name is empty, if there is one.
        cur_font = "";
        notifyDataSetChanged();
    }

    @Override
    protected RVBaseViewHolder createHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.photoedit_detail3_font_item, viewGroup, false);
        return new RVBaseViewHolder(view);
    }

    /**
     * Name of the selected font, compared to each row's name with TextUtils.equals.
     */
    private String cur_font = "";

    @Override
    protected void bindHolder(RVBaseViewHolder holder, int position) {
        final String font = (String) items.get(position);
        TextView tv = holder.retrieveView(R.id.photoedit_font_item_tv);

        if (TextUtils.equals(cur_font, font)) {
            tv.setTextColor(Util.getColor(mContext, R.color.app_main_color));
            tv.setBackgroundResource(R.drawable.photoedit_font_bg_checked);
        } else {
            tv.setTextColor(0xff535353);
            tv.setBackgroundResource(R.drawable.photoedit_font_bg_normal);
        }

        // The label comes from the position, not the font name: position 0 reads "默认" and position
        // 2 reads "字体2".
        tv.setText(position == 0 ? "默认" : "字体" + position);

        // Empty names and "默认" get the default typeface. Any other name loads "PhotoFonts/" plus
        // the name from assets on every bind.
        if (!TextUtils.isEmpty(font) && !TextUtils.equals("默认", font)) {
            tv.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "PhotoFonts/" + font));
        } else {
            tv.setTypeface(Typeface.DEFAULT);
        }
        tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The selection is stored before rebinding so the tapped row draws as checked.
                cur_font = font;
                if (fontChanger != null) {
                    fontChanger.changefont(font);
                }
                notifyDataSetChanged();
            }
        });
    }


    public interface FontChanger {

        void changefont(String font);

    }

}
