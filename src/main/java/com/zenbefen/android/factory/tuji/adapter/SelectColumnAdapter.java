/*
 * Lists columns for selection, each with a check icon, an optional arrow to open the column, and
 * search highlighting of its name. Selection is kept by id in two lists seeded from the
 * constructor: selectedids drives the icons, and ids is what getIds hands back. clickEnter adds or
 * removes an id in both lists and tells the listener through count. Tapping the name area or the
 * icon toggles selection, tapping the arrow reports enter, and setSearchText changes how names are
 * drawn at the next bind.
 */
package com.zenbefen.android.factory.tuji.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.bean.SelectColumnBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择栏目内容适配器
 */
public class SelectColumnAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * ARGB forms of the grey and blue that getHtmlText writes as hex inside its font tags; only
     * color1 is passed to getTextView here.
     */
    private int color1 = 0xFFA7ABB1;
    private int color2 = 0xFF7BA4F9;
    /**
     * Ids whose icon shows as selected; kept alongside ids and changed together with it in
     * clickEnter and clearSelect.
     */
    private List<String> selectedids = new ArrayList<>();
    private List<String> ids = new ArrayList<>();
    private Context mContext;
    private String searchText;
    /**
     * Upper bound on selected ids; -1, the default left by the one-argument constructor, means no
     * limit.
     */
    private int maxCount = -1;

    /**
     * Does not refresh rows itself; the caller must notify the adapter for bound rows to pick up
     * the new text.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public SelectColumnAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Copies the given ids into both lists so later changes here do not touch the caller's list; a
     * null or empty list starts with nothing selected.
     */
    public SelectColumnAdapter(Context context, ArrayList<String> selectedids, int maxCount) {
        super(context);
        this.mContext = context;
        this.maxCount = maxCount;
        if (selectedids != null && selectedids.size() > 0) {
            for (int i = 0; i < selectedids.size(); i++) {
                this.ids.add(selectedids.get(i));
                this.selectedids.add(selectedids.get(i));
            }
        }

    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_column_item2, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // The bean is looked up by the holder's current adapter position, while the background
        // below uses the position argument.
        final SelectColumnBean bean = (SelectColumnBean) items.get(holder.getAdapterPosition());
        Log.i("TAG", bean.toString());

        RelativeLayout contentView = holder.retrieveView(R.id.content_rl);
        holder.setVisibility(R.id.column_bottom_line, View.VISIBLE);
        // A lone row gets the fully rounded background and no divider; otherwise the first row is
        // rounded on top, the last is rounded at the bottom without a divider, and the rest get
        // the middle background.
        if (items.size() == 1) {
            contentView.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.main_list_bg));
            holder.setVisibility(R.id.column_bottom_line, View.GONE);
        } else {
            if (position == 0) {
                contentView.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.main_list_top_round_bg));
            } else if (position == items.size() - 1) {
                holder.setVisibility(R.id.column_bottom_line, View.GONE);
                contentView.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.main_list_bottom_round_bg));
            } else {
                contentView.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.main_list_middle_round_bg));
            }
        }
        /*设置初始选中状态*/
        if (selectedids.contains(bean.getId())) {
            holder.setImageResource(R.id.column_iv, R.drawable.selection_selected);
        } else {
            holder.setImageResource(R.id.column_iv, R.drawable.selection_normal);
        }

        // is_last "1" hides the enter arrow; is_last "0" makes the check icon invisible while it
        // still takes its space, though the name area can still toggle selection through
        // clickEnter.
        if (TextUtils.equals("1", bean.getIs_last())) {
            holder.setVisibility(R.id.column_enter, View.GONE);
        } else {
            holder.setVisibility(R.id.column_enter, View.VISIBLE);
        }
        holder.setVisibility(R.id.column_iv, View.VISIBLE);
        if (bean.getIs_last().equals("0")) {
            holder.setVisibility(R.id.column_iv, View.INVISIBLE);
        }
        LinearLayout ll = holder.retrieveView(R.id.column_hs_layout);

        // The name views are rebuilt on each bind because a recycled row still holds the previous
        // row's views.
        ll.removeAllViews();
        // With a search term, the parent name, if any, is shown first with the more icon, then the
        // column name; each is highlighted only when it contains the term.
        if (!TextUtils.isEmpty(searchText)) {
            if (!TextUtils.isEmpty(bean.getFname())) {
                TextView textView1 = getTextView(mContext, color1, true, "");
                String text1 = bean.getFname();
                if (text1.contains(searchText)) {
                    ll.addView(getHtmlText(textView1, bean.getFname()));
                } else {
                    textView1.setText(text1);
                    ll.addView(textView1);
                }

            }
            TextView textView2 = getTextView(mContext, color1, false, "");
            String text2 = bean.getName();
            if (text2.contains(searchText)) {
                ll.addView(getHtmlText(textView2, bean.getName()));
            } else {
                textView2.setText(text2);
                ll.addView(textView2);
            }
        } else {
            ll.addView(getTextView(mContext, color1, false, bean.getName()));
        }

        /*添加点击事件*/
        ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                clickEnter(holder, bean);
            }
        });
        // The name area and the check icon toggle selection through the same path.
        holder.retrieveView(R.id.column_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEnter(holder, bean);
            }
        });

        holder.setOnClickListener(R.id.column_enter, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.enter(bean);
                }
            }
        });


    }

    /**
     * 匹配搜索关键字设置不同颜色
     */
    public TextView getHtmlText(TextView textView, String content) {
        // Precondition: content contains searchText, as both callers check; otherwise index is -1
        // and substring throws. Only the first match is coloured: content "abcab" with term "ab"
        // gives prefix "", highlighted "ab" and suffix "cab" drawn grey.
        int index = content.indexOf(searchText);
        String htmlString = content.substring(0, index);
        String htmlString1 = content.substring(searchText.length() + index, content.length());
        LogUtil.e("字符串 : " + index + " | " + htmlString + " | " + htmlString1);
        textView.setText(Html.fromHtml("<html><font color='#A7ABB1'>" + htmlString + "</font><font color='#7BA4F9'>" + searchText + "</font><font color='#A7ABB1'>" + htmlString1 + "</font></html>"));
        return textView;
    }

    private void clickEnter(RVBaseViewHolder holder, SelectColumnBean bean) {
        if (selectedids.contains(bean.getId())) {
            selectedids.remove(bean.getId());
            holder.setImageResource(R.id.column_iv, R.drawable.selection_normal);
            ids.remove(bean.getId());
            if (onItemClickListener != null) {
                onItemClickListener.count(bean, false);
            }
        } else {
            // With a limit, a new selection is refused with a toast once selectedids already holds
            // maxCount ids; with maxCount 3 and three ids selected, the fourth tap only shows the
            // toast.
            if (maxCount != -1) {
                if (selectedids.size() == maxCount) {
                    CustomToast.showToast(mContext, "最多可选" + maxCount + "个栏目");
                } else {
                    if (!selectedids.contains(bean.getId())) {
                        selectedids.add(bean.getId());
                    }
                    holder.setImageResource(R.id.column_iv, R.drawable.selection_selected);
                    // ids has no duplicate check of its own; it stays in step with selectedids
                    // because this branch runs only when selectedids lacks the id.
                    ids.add(bean.getId());
                    if (onItemClickListener != null) {
                        onItemClickListener.count(bean, true);
                    }
                }
            } else {
                if (!selectedids.contains(bean.getId())) {
                    selectedids.add(bean.getId());
                }
                holder.setImageResource(R.id.column_iv, R.drawable.selection_selected);
                ids.add(bean.getId());
                if (onItemClickListener != null) {
                    onItemClickListener.count(bean, true);
                }
            }
        }
    }

    /**
     * 清除已选
     */
    public void clearSelect() {
        // Fresh lists replace the old ones, so a list obtained from getIds before this call is
        // left empty and does not see later selections; icons of rows already bound are not
        // redrawn here.
        ids.clear();
        ids = new ArrayList<>();
        selectedids.clear();
        selectedids = new ArrayList<>();
    }

    /**
     * 获取当前选择的栏目ids
     */
    public List<String> getIds() {
        // Returns the live list, which later clicks keep changing until clearSelect swaps it out.
        return ids;
    }

    /**
     * Builds a 16sp text view with two dips of side padding; showCompond puts the more icon at its
     * right end, otherwise any compound drawables are cleared.
     */
    public TextView getTextView(Context context, int color, boolean showCompond, String title) {
        TextView textView = Util.getNewTextView(context);
        textView.setTextSize(16f);
        textView.setTextColor(color);
        textView.setText(title);
        textView.setPadding(Util.toDip(2), 0, Util.toDip(2), 0);
        if (showCompond) {
            textView.setCompoundDrawables(null, null, context.getResources().getDrawable(R.drawable.icon_more), null);
            Util.setCompoundDrawables(textView, Util.toDip(8), Util.toDip(12), 2);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
        return textView;
    }

    /**
     * Null until setOnItemClickListener is called; every callback site checks it, so clicks still
     * toggle icons without a listener.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * 选中状态变化回调
         *
         * @param bean        当前栏目
         * @param addOrRemove 是否为选中
         */
        void count(SelectColumnBean bean, boolean addOrRemove);

        /**
         * 进入栏目回调
         *
         * @param bean 当前栏目
         */
        void enter(SelectColumnBean bean);
    }

    /**
     * 设置item点击回调
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
