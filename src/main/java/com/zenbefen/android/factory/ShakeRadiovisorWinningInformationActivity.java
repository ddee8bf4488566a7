/*
 * Shows the details of one won prize and lets the user go on to claim it or view the claim.
 * onCreate reads the record id, the from_shake flag and win_temp_id from the launch bundle.
 * onResume then fetches the record each time the screen returns to the front, from one of two
 * configured endpoints chosen by from_shake. setData2View parses the response into the bean and
 * fills the views, and it sets the `used` flag and the button state that the click listener later
 * reads to pick the next page. A long press on the bar code copies it to the clipboard.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.ShakeRadiovisorUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

public class ShakeRadiovisorWinningInformationActivity extends BaseSimpleActivity {
	private String contentId;
	private String win_temp_id;
	private TextView detail_brief;
	private Button detail_bt;
	private ScrollView detail_scroll;
	private TextView ticket_name;
	private TextView ticket_brief;
	private ImageView ticket_iv;
	private LinearLayout loading_failure_layout;
	private boolean from_shake;
	/**
	 * Public and static, so it can be reached without a reference to the screen; it holds
	 * whichever instance ran onCreate last.
	 */
	public static Activity activity;
	private TextView coupon_code;
	private String brief;
	private TextView tvExchangeAddressTips, tvExchangeAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.shake_ticket_detail);
		initViews();
		 // These values are read after initViews but before setListener, so they are in place
		 // before any click. from_shake defaults to false when the key is absent.
		 contentId = bundle.getString("id");
		 from_shake = bundle.getBoolean("from_shake",false);
		 win_temp_id = bundle.getString("win_temp_id");

		actionBar.setTitle("详情");
		initBaseViews();
		setListener();

	}

	private TextView barCodeTv;
	private View barCodeView;

	private void initViews() {
		detail_scroll = findViewById(R.id.detail_scroll);
		detail_brief = findViewById(R.id.detail_brief);
		detail_bt = findViewById(R.id.detail_bt);
		loading_failure_layout = findViewById(R.id.loading_failure_layout);
		ticket_name = findViewById(R.id.ticket_name);
		ticket_iv = findViewById(R.id.ticket_iv);
		ticket_brief = findViewById(R.id.ticket_brief);
		coupon_code = findViewById(R.id.coupon_code);
		barCodeTv = findViewById(R.id.bar_code_tv);
		barCodeView = findViewById(R.id.bar_code_view);
		tvExchangeAddress = findViewById(R.id.tv_exchange_address);
		tvExchangeAddressTips = findViewById(R.id.tv_exchange_address_tips);

		// The long-press handler vibrates for 80 ms, copies the shown code and toasts. It returns
		// false, so the long click is not marked as consumed.
		barCodeTv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(80);
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cmb.setText(barCodeTv.getText().toString());
				ToastUtil.showToast(mContext, "复制成功");
				return false;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The detail is fetched on every resume, not once in onCreate, so coming back from an
		// order page reloads the status and the button.
		getDetail();
	}

	private void setListener() {
		detail_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The bean stays null until a response parses, so clicks made before that, or
				// after a failed parse, do nothing.
				if (bean == null) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("id", contentId);
				bundle.putString("win_temp_id", win_temp_id);

				// A record reached from the shake flow always opens the edit-order page, whatever
				// `used` is. Otherwise `used` chooses between the order-info page and the edit
				// page.
				if (from_shake) {
					bundle.putBoolean("from_shake", from_shake);
					Go2Util.goTo(mContext, Go2Util.join(sign,
							"ShakeRadiovisorEditOrder", null), "","",bundle);
					return;
				}
				if (used) {
					Go2Util.goTo(mContext, Go2Util.join(sign,
							"ShakeRadiovisorShowOrderInfo", null), "","",bundle);
				} else {
					Go2Util.goTo(mContext, Go2Util.join(sign,
							"ShakeRadiovisorEditOrder", null), "","",bundle);
				}

			}
		});
	}

	private void getDetail() {
		// Both endpoints get the id appended with an ampersand after the configured URL.
		String url = "";
		if (from_shake) {
			url = ConfigureUtils.getUrl(api_data, "prize_detail");
			url += "&id=" + contentId;
		} else {
			url = ConfigureUtils.getUrl(api_data, "my_record_detail");
			url += "&id=" + contentId;
		}

		mDataRequestUtil
				.request(url, new HGLNet.SuccessResponseListener() {

							@Override
							public void successResponse(String response) {
								// Invalid data only hides the loading layout. Unlike the error
								// path below, no retry is offered.
								if (!ValidateHelper.isHogeValidData(mContext, response)) {
									mRequestLayout.setVisibility(View.GONE);
									return;
								}
								setData2View(response);
							}
						}, new HGLNet.ErrorResponseListener() {
							@Override
							public void errorResponse(String errorMsg) {
								// The connection toast appears only when the device is offline.
								// The failure layout is shown either way, and its listener is set
								// again on each failure. Tapping it shows the loading view and
								// calls getDetail again.
								if (!Util.isConnected()) {
									CustomToast.showToast(mContext,
											R.string.error_connection, 100);
								}
								mRequestLayout.setVisibility(View.GONE);
								mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mRequestLayout.setVisibility(View.VISIBLE);
										mLoadingFailureLayout.setVisibility(View.GONE);
										getDetail();
									}
								});
								mLoadingFailureLayout.setVisibility(View.VISIBLE);
							}
						});

	}

	/**
	 * Filled by setData2View. `used` decides which page the button opens.
	 */
	private ShakeRadiovisorBean bean;
	private String title;
	private boolean used = false;
	private String use_status;
	private ImageData imageData;

	@SuppressWarnings("deprecation")
	protected void setData2View(String response) {
		// A null parse result only hides the loading layout. The scroll view and the button keep
		// whatever state they had.
		bean = ShakeRadiovisorJsonUtil.getRecordDetail(response);
		if (bean != null) {
			title = bean.getTitle();
			ticket_name.setText(title);
			// For records opened from the list, the bean's win_temp_id replaces the bundle value
			// that the button forwards. In the shake flow, the bundle value is kept.
			if (!from_shake) {
				win_temp_id = bean.getWin_temp_id();
			}

			if (bean.getIndexpic() != null) {
				imageData = bean.getIndexpic();
				ShakeRadiovisorUtils.loadImage(mContext, imageData, ticket_iv,
						Util.toDip(70), Util.toDip(70), 0);
			} else {
				ThemeUtil.setImageResource(mContext, ticket_iv,
						R.drawable.default_logo_50);

			}
			detail_brief.setText(TextUtils.isEmpty(bean.getBrief()) ? "" : bean.getBrief());

			// These views are only ever made visible here. An empty address leaves them as they
			// were.
			if (!TextUtils.isEmpty(bean.getExchange_address())) {
				tvExchangeAddressTips.setVisibility(View.VISIBLE);
				tvExchangeAddress.setVisibility(View.VISIBLE);
				tvExchangeAddress.setText(bean.getExchange_address());
			}

			// 是否提交了订单信息
			if (!TextUtils.isEmpty(bean.getPhone())
					&& !TextUtils.isEmpty(bean.getReceive_user_name())) {
				used = true;
			} else {
				used = false;
			}

			String type = bean.getType();
			String c_code = bean.getC_code();
			// The bar code row is shown only for type "1" with a non-empty code. Every other case
			// hides it.
			if (TextUtils.equals(type, "1") && !TextUtils.isEmpty(c_code)) {
				barCodeView.setVisibility(View.VISIBLE);
				barCodeTv.setText(c_code);
			} else {
				barCodeView.setVisibility(View.GONE);
			}

			// validity_period is in seconds. Appending "000" turns it into milliseconds, for
			// example "1600000000" becomes 1600000000000. An empty value or "0" leaves the date
			// empty, and a parse error is printed and also leaves it empty.
			String validity_period = bean.getValidity_period();
			String date = "";
			if (!TextUtils.isEmpty(validity_period)
					&& !TextUtils.equals("0", validity_period)) {
				try {
					date = DataConvertUtil.timestampToString(
							Long.parseLong(validity_period + "000"),
							"yyyy年MM月dd日");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			use_status = bean.getUser_status();
			// Status "2" and status "1" both make the button unclickable and grey, with different
			// labels. Any other status keeps it clickable, and the label and colour follow `used`.
			if (TextUtils.equals("2", use_status)) {
				detail_bt.setClickable(false);
				detail_bt.setText("已过期");
				detail_bt.setBackgroundDrawable(ViewBackGroundUtil
						.myCustomShape(5, 0xffbcbcbc, 0, 0xffbcbcbc));

				setBrief(type, date);

			} else if (TextUtils.equals("1", use_status)) {
				detail_bt.setClickable(false);
				detail_bt.setText("已领取");
				detail_bt.setBackgroundDrawable(ViewBackGroundUtil
						.myCustomShape(5, 0xffbcbcbc, 0, 0xffbcbcbc));
				setBrief(type, date);
			} else {
				if (used) {
					detail_bt.setClickable(true);
					detail_bt.setText("查看详情");
					setBrief(type, date);
					detail_bt.setBackgroundDrawable(ViewBackGroundUtil
							.myCustomShape(5, 0xffff4c87,
									0, 0xffff4c87));
				} else {
					detail_bt.setClickable(true);
					setBrief(type, date);
					detail_bt.setText("立即领取");
					detail_bt.setBackgroundDrawable(ViewBackGroundUtil
							.myCustomShape(5, 0xffefb223,
									0, 0xffefb223));
				}
			}
			// The coupon row is shown only when a code is present, with a label prefix before it.
			if (!TextUtils.isEmpty(bean.getCoupon_code())) {
				coupon_code.setVisibility(View.VISIBLE);
				coupon_code.setText("奖品兑换码：" + bean.getCoupon_code());
			} else {
				coupon_code.setVisibility(View.GONE);
			}

			// The content is revealed only on a successful parse.
			detail_scroll.setVisibility(View.VISIBLE);
			mRequestLayout.setVisibility(View.GONE);
		} else {
			mRequestLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only type "1" and type "2" with a non-empty date set text, each with its own prefix before
	 * the date. Every other case makes the view invisible. Nothing here sets it visible again, so
	 * a later load with a date still leaves it hidden.
	 */
	private void setBrief(String type, String date) {

		if (TextUtils.equals("1", type)) {
			if (!TextUtils.isEmpty(date)) {
				brief = "使用有效期" + date;
				ticket_brief.setText(brief);
			} else {
				ticket_brief.setVisibility(View.INVISIBLE);
			}

		} else if (TextUtils.equals("2", type)) {
			if (!TextUtils.isEmpty(date)) {
				brief = "领取截止时间" + date;
				ticket_brief.setText(brief);
			} else {
				ticket_brief.setVisibility(View.INVISIBLE);
			}
		} else if (TextUtils.equals("3", type)) {
			ticket_brief.setVisibility(View.INVISIBLE);
		} else {
			ticket_brief.setVisibility(View.INVISIBLE);
		}

	}

}
