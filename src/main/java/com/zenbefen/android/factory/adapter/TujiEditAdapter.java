/*
 * Lists editable galleries, each with a date header, a title, a status line and up to three
 * preview images. appendData adds the new items, then re-sorts the whole list by create time,
 * newest first. Binding shows the publish-date header only on the first row of each date by
 * comparing with the previous row, so the grouping depends on the current order. A tap opens the
 * detail screen with the bean, using sign and the "TujiEditDetail" key.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.bean.TujiEditImageData;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.tuji.util.TeamEditNetWorkManager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TujiEditAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

	/**
	 * Passed to Go2Util when a row opens its detail screen.
	 */
	private String sign;
	public TujiEditAdapter(Context context,String sign) {
		super(context);
		this.sign = sign;
	}

	@Override
	public RVBaseViewHolder getViewHolder(View view) {
		return new RVBaseViewHolder(view);
	}


	@Override
	public void appendData(ArrayList addedItems) {
		super.appendData(addedItems);
		// Create times are parsed with "yyyy-MM-dd HH:mm", and the later one sorts first. If
		// either time is empty, the pair compares equal and keeps its order, because the sort is
		// stable.
		Collections.sort(items, new Comparator<TujiEditBean>() {
			@Override
			public int compare(TujiEditBean lhs, TujiEditBean rhs) {
				String create_time1 = lhs.getCreate_time();
				String create_time2 = rhs.getCreate_time();
				if (!TextUtils.isEmpty(create_time1) && !TextUtils.isEmpty(create_time2)) {
					long time1 = DataConvertUtil.stringToTimestamp(create_time1, "yyyy-MM-dd HH:mm");
					long time2 = DataConvertUtil.stringToTimestamp(create_time2, "yyyy-MM-dd HH:mm");
					if (time1 > time2) {
						return -1;
					} else if (time1 == time2) {
						return 0;
					} else if (time1 < time2) {
						return 1;
					}
				}
				return 0;
			}
		});
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean inEditMode) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tuji_list_item, parent, false);
		return new RVBaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RVBaseViewHolder viewBoder, int position, boolean inEditMode) {
		super.onBindViewHolder(viewBoder, position, inEditMode);
		final TujiEditBean bean = (TujiEditBean) items.get(position);

		String pTime = "";
		String timeString = "";
		int weekday = 0;
		// The publish time must be a numeric timestamp string; Long.parseLong throws otherwise.
		// Without a publish time, both the date and the weekday stay empty.
		if (!TextUtils.isEmpty(bean.getPublish_time())) {
			pTime = DataConvertUtil.timestampToString(Long.parseLong(bean.getPublish_time()), "yyyy.MM.dd");
			weekday = TeamEditNetWorkManager.weekday(bean.getPublish_time());
		}
		// Status "6" shows the label and hides the state row. Any other value hides the label and
		// lets TeamEditNetWorkManager fill the state text from getStatus.
		if (TextUtils.equals("6", bean.getWorkcall_status())) {
			viewBoder.setVisibiity(R.id.tuji_label, true).setVisibiity(R.id.tuji_botttom_state_layout, false);
		} else {
			viewBoder.setVisibiity(R.id.tuji_label, false).setVisibiity(R.id.tuji_botttom_state_layout, true);
			TextView stateTipTV = viewBoder.retrieveView(R.id.item_state_tip);
			TextView stateTV = viewBoder.retrieveView(R.id.item_state);
			TeamEditNetWorkManager.setStateList(mContext, stateTipTV, stateTV, bean.getStatus(), "");
		}
		// weekday stays 0 without a publish time, which has no name.
		timeString = weekday == 0 ? "" : TeamEditNetWorkManager.praseWeekdayName(weekday);
		// The header is reset to visible because rows are recycled; the previous-date check below
		// may hide it again.
		viewBoder.setVisibility(R.id.item_top_ll, View.VISIBLE);
		viewBoder.setTextView(R.id.item_top_tv, pTime + "  " + timeString);

		// The header is hidden when the previous item's publish date equals this item's
		// publish date, both in the "yyyy.MM.dd" form.
		if (position != 0) {
			TujiEditBean previousBean = (TujiEditBean) items.get(position - 1);
			String previousDate = "";
			if (!TextUtils.isEmpty(previousBean.getPublish_time())) {
				previousDate = DataConvertUtil.timestampToString(Long.parseLong(previousBean.getPublish_time()), "yyyy.MM.dd");
			}
			// An empty previous date never hides the header, so a row after an item with no
			// publish time always shows its own header.
			if (!TextUtils.isEmpty(previousDate) && TextUtils.equals(pTime, previousDate)) {
				viewBoder.setVisibility(R.id.item_top_ll, View.GONE);
			}
		}

		String title = "";
		if (!TextUtils.isEmpty(bean.getTitle())) {
			title = bean.getTitle();
		}
		viewBoder.setTextView(R.id.title, title);

		LinearLayout list_item_iv_rl = viewBoder.retrieveView(R.id.list_item_iv_rl);
		List<TujiEditImageData> childs_data = bean.getChilds_data();
		// Rows with no child images hide the whole image strip.
		if (null != childs_data && childs_data.size() > 0) {
			list_item_iv_rl.setVisibility(View.VISIBLE);
			// The count label is hidden first; only the third image can make it visible again.
			viewBoder.setVisibility(R.id.list_item_iv3_txt, View.INVISIBLE);
			// Each image is a third of the remaining width, and the strip height is 0.1875 of that
			// width. For example, a remaining 960 gives images 320 wide and a strip 180 high.
			int iWidth = (Variable.WIDTH - Util.toDip(42)) / 3;
			int iHeight = (int) ((Variable.WIDTH - Util.toDip(42)) * 0.1875);
			list_item_iv_rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iHeight));
			// Visibility grows with the index: one child shows image 1, two show images 1 and 2,
			// and three or more show all three. Children past index 2 are iterated with no effect.
			for (int i = 0; i < childs_data.size(); i++) {
				TujiEditImageData imageData = childs_data.get(i);
				String path = imageData.getHost() + imageData.getDir() + imageData.getFilepath() + imageData.getFilename();
				if (i == 0) {
					viewBoder.setVisibility(true, R.id.list_item_iv1).setVisibility(false, R.id.list_item_iv2, R.id
							.list_item_iv3);
					viewBoder.setImageView(R.id.list_item_iv1, path, iWidth, iHeight);
				} else if (i == 1) {
					viewBoder.setVisibility(true, R.id.list_item_iv1, R.id.list_item_iv2).setVisibility(false, R.id
							.list_item_iv3);
					viewBoder.setImageView(R.id.list_item_iv2, path, iWidth, iHeight);
				} else if (i == 2) {
					viewBoder.setVisibility(true, R.id.list_item_iv1, R.id.list_item_iv2, R.id.list_item_iv3);
					viewBoder.setImageView(R.id.list_item_iv3, path, iWidth, iHeight);
					// The label shows how many images exceed three; for example, an img_count of
					// "7" shows "+ 4".
					if (ConvertUtils.toInt(bean.getImg_count(), 0) > 3) {
						viewBoder.setTextView(R.id.list_item_iv3_txt, "+ " + (ConvertUtils.toInt(bean.getImg_count()) - 3));
						viewBoder.setVisibility(R.id.list_item_iv3_txt, View.VISIBLE);
					} else {
						viewBoder.setVisibility(R.id.list_item_iv3_txt, View.INVISIBLE);
					}
				}
			}
		} else {
			list_item_iv_rl.setVisibility(View.GONE);
		}

		viewBoder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean travels as a Serializable under "extra".
				Bundle bundle = new Bundle();
				bundle.putSerializable("extra", bean);
				Go2Util.startDetailActivity(mContext, sign, "TujiEditDetail",
						null, bundle);
			}
		});
	}
}
