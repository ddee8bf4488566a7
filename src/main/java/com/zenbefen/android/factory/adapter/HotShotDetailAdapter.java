/*
 * Lists the comments of one post from the adapter's own HotShotCommentBean list, which appendData
 * and clearData fill and empty, and renders each as a card with avatar, name, date and text. When
 * a comment answers someone, the text starts with the replied-to name as a colored clickable span.
 * Taps on the row, the comment area or the rest of the text check for a login and then go through
 * goCommunityReplyDetail. That method opens the reply page, or lets the signed-in author choose
 * between reply and delete when own-comment deletion is on. Delete calls detelePostComment, which
 * asks the server and drops the row from the list when the server reports error "0".
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HotShotBBSBean;
import com.zenbefen.android.factory.bean.HotShotCommentBean;
import com.zenbefen.android.factory.constants.HotShotConstants;
import com.zenbefen.android.factory.modhotshotstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotShotCommonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ShowToast", "InflateParams"})
public class HotShotDetailAdapter extends DataListAdapter {
	private LayoutInflater layInflater;
	private ArrayList<HotShotBBSBean> manageList;// 管理员集合
	// api_data supplies the delete endpoint; module_data supplies card spacing, card color and the
	// community sign used for home pages.
	private Map<String, String> api_data, module_data;
	private Context mContext;
	// Module sign handed to the login screen and joined with page names to build navigation
	// targets.
	private String sign;
	private ArrayList<HotShotCommentBean> list;
	// Id of the post whose comments are listed; sent as "id" to the reply page and as "post_id"
	// when deleting.
	private String postId;

	public HotShotDetailAdapter(Map<String, String> api_data, Map<String, String> module_data, Context context, String sign, String postId) {
		this.list = new ArrayList<HotShotCommentBean>();
		this.api_data = api_data;
		this.mContext = context;
		this.sign = sign;
		this.module_data = module_data;
		this.postId = postId;
		layInflater = LayoutInflater.from(mContext);
	}

	public void setManager(ArrayList<HotShotBBSBean> manager) {
		this.manageList = manager;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public void appendData(ArrayList list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when detelePostComment removes a row.
		return position;
	}

	private class ViewHolder {
		TextView pdc_tv_username, pcd_tv_time, pdc_tv_main;
		ImageView pdc_head_img;
		RelativeLayout detail_layout;
		View line;
		LinearLayout comment_ll;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		ViewHolder viewHolder = null;

		// Lookups run once per inflated row and are cached in the tag; recycled rows reuse the
		// holder, so every bind below must reset whatever it may have changed.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = layInflater.inflate(R.layout.hotshot_detail_comment, null);
			viewHolder.pdc_tv_username = view.findViewById(R.id.pdc_tv_username);
			viewHolder.pcd_tv_time = view.findViewById(R.id.pcd_tv_time);
			viewHolder.pdc_tv_main = view.findViewById(R.id.pdc_tv_main);
			viewHolder.pdc_head_img = view.findViewById(R.id.pdc_head_img);
			viewHolder.detail_layout = view.findViewById(R.id.detail_layout);
			viewHolder.line = view.findViewById(R.id.detial_content_divider2);
			viewHolder.comment_ll = view.findViewById(R.id.comment_ll);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// Only the last row hides its divider; the else branch restores it on recycled rows that
		// were last before.
		if (getCount() != 0 && position == getCount() - 1) {
			Util.setVisibility(viewHolder.line, View.GONE);
		} else {
			Util.setVisibility(viewHolder.line, View.VISIBLE);
		}
		// Both spacings default to "0"; when neither is positive, detail_layout keeps the params
		// it was inflated with.
		int horizontal = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
		int vertical = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (horizontal > 0 || vertical > 0) {
			lp.setMargins(Util.parseSize320(horizontal), Util.parseSize320(vertical), Util.parseSize320(horizontal), 0);
			viewHolder.detail_layout.setLayoutParams(lp);
		}

		// The first card drops its top margin: with horizontal 10 and vertical 8, row 0 gets (10,
		// 0, 10, 0) before scaling while later rows get (10, 8, 10, 0).
		if (position == 0 && vertical > 0) {
			lp.setMargins(Util.parseSize320(horizontal), 0, Util.parseSize320(horizontal), 0);
			viewHolder.detail_layout.setLayoutParams(lp);
		}

		viewHolder.detail_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));

		// The avatar box is 10% of the screen width and the image is requested at 11%; with
		// Variable.WIDTH 1080 that is a 108 box and a 118 load.
		RelativeLayout.LayoutParams head_img_Params = new RelativeLayout.LayoutParams((int) (Variable.WIDTH * 0.1), (int) (Variable.WIDTH * 0.1));
		viewHolder.pdc_head_img.setLayoutParams(head_img_Params);

		final HotShotCommentBean bean = list.get(position);
		HotShotCommonUtil.loadImage(mContext, bean.getAvatar(), viewHolder.pdc_head_img, (int) (Variable.WIDTH * 0.11), (int) (Variable.WIDTH * 0.11), R.drawable.hotshot_default_user_2x);
		viewHolder.pdc_tv_username.setText(bean.getUsername());

		// create_time holds seconds and is multiplied by 1000 for milliseconds; when it is empty,
		// a recycled row keeps its previous date text.
		if (!TextUtils.isEmpty(bean.getCreate_time())) {
			viewHolder.pcd_tv_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd"));
		}

		String Reply_name = bean.getReply_uname();
		
		String tempHuiFu = "";
		String tempMao = "";

		// Prefix and separator appear only for a reply; otherwise both stay empty and the text is
		// the content alone.
		if (!TextUtils.isEmpty(Reply_name)) {
			tempHuiFu = "回复";
		}
		if (!TextUtils.isEmpty(Reply_name)) {
			tempMao = ": ";
		}

		// For reply name "Tom" and content "hi", the text is "回复Tom: hi": the name span covers [2,
		// 5) and the second span covers [5, 9). Without a reply name, the first span is empty at
		// [0, 0) and the second span covers the whole text.
		SpannableString spannableString = new SpannableString(tempHuiFu + Reply_name + tempMao + bean.getContent());
		// Tapping the name opens the home page with the comment's own user_id from the bean, and
		// the span draws without an underline.
		spannableString.setSpan(new ClickableSpan() {// 被回复人的名字部分

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}

					@Override
					public void onClick(View widget) {
						Bundle bundle = new Bundle();
						bundle.putString("user_id", bean.getUser_id());
						HotShotCommonUtil.goToHomePage(mContext, HotShotConstants.getCommunitySign(module_data), bundle);
					}
				}, tempHuiFu.length(), tempHuiFu.length() + Reply_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The empty updateDrawState keeps the separator and content in the default text color with
		// no underline. A tap here runs the same login check as a row tap.
		spannableString.setSpan(new ClickableSpan() {// 回复spanned中的其余文字

					@Override
					public void onClick(View widget) {
						if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
							HotShotCommonUtil.goLogin(mContext, sign);
						} else {
							goCommunityReplyDetail(bean.getUsername(), bean.getId(), bean.getUser_id());
						}

					}

					@Override
					public void updateDrawState(TextPaint ds) {
					}
				}, tempHuiFu.length() + Reply_name.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Only the name range is colored, since the separator and content keep the default look.
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00acf0"));
		spannableString.setSpan(colorSpan, tempHuiFu.length(), tempHuiFu.length() + Reply_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A transparent highlight stops the tapped span from being painted, and LinkMovementMethod
		// is what routes touches to the ClickableSpans.
		viewHolder.pdc_tv_main.setHighlightColor(Color.TRANSPARENT);
		viewHolder.pdc_tv_main.setText(spannableString);
		viewHolder.pdc_tv_main.setMovementMethod(LinkMovementMethod.getInstance());

		// The avatar opens the author's home page without any login check.
		viewHolder.pdc_head_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("user_id", bean.getUser_id());
				HotShotCommonUtil.goToHomePage(mContext, HotShotConstants.getCommunitySign(module_data), bundle);
			}
		});

		// The comment area and the whole row act like the content span, so a tap almost anywhere
		// leads to login or the reply flow.
		viewHolder.comment_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					HotShotCommonUtil.goLogin(mContext, sign);
				} else {
					goCommunityReplyDetail(bean.getUsername(), bean.getId(), bean.getUser_id());
				}
			}
		});

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					HotShotCommonUtil.goLogin(mContext, sign);
				} else {
					goCommunityReplyDetail(bean.getUsername(), bean.getId(), bean.getUser_id());
				}
			}
		});
		return view;
	}
	
	/***
	 * 默认跳转到回复页面；
	 * 若评论是本人发布且允许删除自己的评论，则弹出选择框：回复或删除。
	 * @param username
	 * @param reply_postId 评论Id
	 * @param userId
	 */
	private void goCommunityReplyDetail(final String username, final String reply_postId, final String userId) {
		
		// Only the comment's author, with CAN_DELETE_MY_COMMENT equal to "1", gets the choice;
		// every other case opens the reply page directly with the same bundle.
		if (TextUtils.equals(Variable.SETTING_USER_ID, userId)) {// 是本人就显示删除
			if (TextUtils.equals("1", HotShotConstants.CAN_DELETE_MY_COMMENT)) {
				MMAlert.showAlert(mContext, null, mContext.getResources().getStringArray(R.array.comment_select_statu_item), null, new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int which) {
						switch (which) {
						// Item 0 of comment_select_statu_item replies and item 1 deletes, so the
						// order of that array must match these cases.
						case 0:
							// The reply page gets the post id, the name being answered and that
							// comment's id as reply_id.
							Bundle bundle = new Bundle();
							bundle.putString("id", postId);
							bundle.putBoolean("sendReply", true);
							bundle.putString("username", username);
							bundle.putString("reply_id", reply_postId);
							Go2Util.goTo(mContext, Go2Util.join(sign, "HotShotReply", null), "", "", bundle);
							break;
						case 1:
							MMAlert.showAlert(mContext, null, "确定删除该评论?", "提示", null, null, new MMAlert.OnDialogClick() {

								@Override
								public void onOkListener(String value) {
									// The delete request uses the adapter's postId together with
									// the chosen comment's id.
									detelePostComment(mContext, postId, reply_postId);
								}

								@Override
								public void onClickPreListener(EditText editView) {

								}

								@Override
								public void onCancelListener(EditText editView) {

								}
							}, true);
							break;
						default:
							break;
						}
					}
				});
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("id", postId);
				bundle.putBoolean("sendReply", true);
				bundle.putString("username", username);
				bundle.putString("reply_id", reply_postId);
				Go2Util.goTo(mContext, Go2Util.join(sign, "HotShotReply", null), "", "", bundle);
			}
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("id", postId);
			bundle.putBoolean("sendReply", true);
			bundle.putString("username", username);
			bundle.putString("reply_id", reply_postId);
			Go2Util.goTo(mContext, Go2Util.join(sign, "HotShotReply", null), "", "", bundle);
		}

	}
	
	
	/**
	 * 删除评论
	 * 
	 */
	public void detelePostComment(final Context mContext, String postId, final String commentId) {

		// The post and comment ids are appended with "&" to the configured endpoint.
		String url = ConfigureUtils.getUrl(api_data, "hotShot_post_delete_comment") + "&post_id=" + postId + "&id=" + commentId;
		DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String json) {
				
				// The body is parsed only when it is valid and contains "error". The toast appears,
				// and the comment leaves the local list, only for error "0".
				if (ValidateHelper.isHogeValidData(mContext, json) && !TextUtils.isEmpty(json)) {
					if (json.contains("error")) {
						String error = "";
						String message = "";
						try {
							JSONObject object = new JSONObject(json);
							error = JsonUtil.parseJsonBykey(object, "error");
							message = JsonUtil.parseJsonBykey(object, "message");
							if (error.equals("0")) {
								CustomToast.showToast(mContext, message, 102);
								// Only the first row whose id equals commentId is removed.
								for (int i = 0; i < list.size(); i++) {
									if (TextUtils.equals(list.get(i).getId(), commentId)) {
										list.remove(i);
										break;
									}
								}
							}
							// The refresh runs for any error value that parses, not only on
							// success.
							notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				// The context is cast to Activity, so a failed request with a non-Activity context
				// throws ClassCastException.
				ValidateHelper.showFailureError((Activity) mContext, result);
			}
		});
	}
}
