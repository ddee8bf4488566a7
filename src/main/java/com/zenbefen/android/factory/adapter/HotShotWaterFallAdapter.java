/*
 * Fills a grid of hot-shot posts whose column is half the usable screen width, reading rows from
 * the items list inherited from DataListAdapter. appendData and clearData only delegate to that
 * parent. The constructor fixes the column width, a cover height cap and the avatar size from
 * Variable.WIDTH. For each row, getView scales either the video frame or the index picture to the
 * column width and caps its height, fills whichever text views the layout has, and opens the post
 * detail on tap.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HotShotDataBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.modhotshotstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotShotCommonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

public class HotShotWaterFallAdapter extends DataListAdapter{
	private Context mContext;
	private LayoutInflater mInflater;//用于将一个xml布局文件实例化为一个view
	private String sign;
	/**
	 * Column width, tallest cover height and avatar side, all in pixels, computed once in the
	 * constructor.
	 */
	protected int indexpic_w;
	protected int max_h;
	protected int avatar_w;
	public HotShotWaterFallAdapter(Context context, Map<String, String> mapData, String sign) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.sign = sign;
		// With Variable.WIDTH 1080 and dip2px(28) returning 84: avatar_w is 67 (67.5 truncated),
		// indexpic_w is (1080 - 84) * 0.5 = 498 and max_h is 597 (597.6 truncated).
		avatar_w = (int) (Variable.WIDTH * 0.0625);
		indexpic_w = (int) ((Variable.WIDTH - Util.dip2px(28.0F)) * 0.5);
		max_h = (int)(indexpic_w * 1.2);
	}
	@Override
	public int getCount() {
		// items belongs to DataListAdapter, and each element must be a HotShotDataBean for the
		// cast in getView.
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public void appendData(ArrayList data) {
		super.appendData(data);
	}
	@Override
	public void clearData() {
		super.clearData();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HotShotDataBean bean = (HotShotDataBean)items.get(position);
		final ViewHolder holder;
		if(convertView == null){
			// The layout is inflated once per recycled view, and its lookups are cached in the
			// tag.
			convertView = mInflater.inflate(R.layout.hotshot_index_waterfall_item, null);
			holder = new ViewHolder();
			
			holder.index_waterfall_ll = convertView.findViewById(R.id.index_waterfall_ll);
			holder.index_waterfall_image_rl = convertView.findViewById(R.id.index_waterfall_image_rl);
			holder.index_waterfall_video_rl = convertView.findViewById(R.id.index_waterfall_video_rl);
			holder.index_waterfall_videoPlay_iv = convertView.findViewById(R.id.index_waterfall_videoPlay_iv);
			holder.index_waterfall_video_iv = convertView.findViewById(R.id.index_waterfall_video_iv);
			holder.index_waterfall_image = convertView.findViewById(R.id.index_waterfall_image);
			holder.index_waterfall_brief_tv = convertView.findViewById(R.id.index_waterfall_brief_tv);
			holder.index_waterfall_praise_tv = convertView.findViewById(R.id.index_waterfall_praise_tv);
			holder.index_waterfall_comment_tv = convertView.findViewById(R.id.index_waterfall_comment_tv);
			holder.index_waterfall_time_tv = convertView.findViewById(R.id.index_waterfall_time_tv);
			holder.index_waterfall_line_v = convertView.findViewById(R.id.index_waterfall_line_v);
			holder.index_waterfall_head_img = convertView.findViewById(R.id.index_waterfall_head_img);
			holder.index_waterfall_name_tv = convertView.findViewById(R.id.index_waterfall_name_tv);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The text and avatar views are optional in the layout, so each is filled only when found.
		if(holder.index_waterfall_name_tv != null){
			holder.index_waterfall_name_tv.setText(bean.getUsername());
		}
		if(holder.index_waterfall_time_tv != null){
			holder.index_waterfall_time_tv.setText(getFormatTime(bean.getCreate_time()));
		}
		if(holder.index_waterfall_brief_tv != null){
			if(!TextUtils.isEmpty(bean.getTitle())){
				holder.index_waterfall_brief_tv.setVisibility(View.VISIBLE);
				holder.index_waterfall_brief_tv.setText(bean.getTitle());				
			}else{
				holder.index_waterfall_brief_tv.setVisibility(View.GONE);				
			}
		}
		if(holder.index_waterfall_head_img != null){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(avatar_w, avatar_w);
			holder.index_waterfall_head_img.setLayoutParams(params);
			HotShotCommonUtil.loadImage(mContext,bean.getAvatar(),holder.index_waterfall_head_img,avatar_w,avatar_w,R.drawable.hotshot_default_user_2x);
		}
		//点赞数
		if(holder.index_waterfall_praise_tv != null){
			// Empty like and comment counts show as "0".
			holder.index_waterfall_praise_tv.setText(TextUtils.isEmpty(bean.getClick_num())?"0":bean.getClick_num());
		}
		//评论数
		if(holder.index_waterfall_comment_tv != null){
			holder.index_waterfall_comment_tv.setText(!TextUtils.isEmpty(bean.getComment_num())?bean.getComment_num():"0");
		}
		//显示视频。
		boolean HasVideo = false;
		// Only the value "1" counts as a video, and then the video frame is shown instead of the
		// picture.
		if(TextUtils.equals(bean.getHasVideo(), "1")){
			HasVideo = true;
			int width = indexpic_w;
			int height = 0;
			float mHeight = 0; 
			ImageData videoImg = bean.getVideoImg();
			if(videoImg!=null&&videoImg.getWidth()>0){
				// The frame is scaled to the column width; a 1000x800 frame at width 498 gives
				// 398.4, stored as 398. A 400x1000 frame gives 1245, which is over 597, so it is
				// capped and center-cropped.
				mHeight = (float) width / videoImg.getWidth() * videoImg.getHeight();
				if(mHeight > max_h){
					mHeight = max_h; 
					holder.index_waterfall_video_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}
			// A missing frame or one with zero width falls back to 3:4, so width 498 gives 373.
			if(mHeight == 0){
				mHeight = (int)(width * 0.75);//没有请求到图片或视频高度的时候，使用默认宽高
			}
			height = (int)mHeight;
			RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(width, height);
			holder.index_waterfall_video_iv.setLayoutParams(videoLayoutParams);
			
			HotShotCommonUtil.loadImage(mContext,videoImg,holder.index_waterfall_video_iv,width,height,R.drawable.default_logo_50);
			//播放按钮设置
			RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) holder.index_waterfall_videoPlay_iv.getLayoutParams();
			btnParam.width = Util.toDip(30.0F);
			btnParam.height = Util.toDip(30.0F);
			btnParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			holder.index_waterfall_videoPlay_iv.setLayoutParams(btnParam);
			
			Util.setVisibility(holder.index_waterfall_image_rl, View.GONE);
			Util.setVisibility(holder.index_waterfall_video_rl, View.VISIBLE);
		}else{
			// Without video both containers are hidden here, and the block below then shows the
			// picture container.
			Util.setVisibility(holder.index_waterfall_image_rl, View.GONE);
			Util.setVisibility(holder.index_waterfall_video_rl, View.GONE);
		}
		if(!HasVideo){
			ImageData index_pic = bean.getIndex_pic();
			int width = indexpic_w;
			int height = 0;
			float mHeight = 0; 
			// Same sizing as the video frame, but based on the index picture's dimensions.
			if(index_pic!=null&&index_pic.getWidth()>0){
				mHeight = (float) width / index_pic.getWidth() * index_pic.getHeight();
				if(mHeight > max_h){
					mHeight = max_h; 
					holder.index_waterfall_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}
			if(mHeight == 0){
				mHeight = (int)(width * 0.75);//没有请求到图片或视频高度的时候，使用默认宽高
			}
			height = (int)mHeight;
				RelativeLayout.LayoutParams layoutParams =
						new RelativeLayout.LayoutParams(width, height);
				holder.index_waterfall_image.setLayoutParams(layoutParams);
			HotShotCommonUtil.loadImage(mContext,index_pic,holder.index_waterfall_image,width,height,R.drawable.default_logo_50);
			//隐藏视频逻辑下的视图
			Util.setVisibility(holder.index_waterfall_video_rl, View.GONE);
			Util.setVisibility(holder.index_waterfall_image_rl, View.VISIBLE);
		}
		
		// A tap opens the detail page with the post id, and no login check is made.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.getId());
				Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotShotStyle1Detail1", null), "", "", bundle);
				
			}
		});
		return convertView;
	}
	
	/**
	 * The seconds string gets "000" appended to make milliseconds; for example "1700000000"
	 * becomes 1700000000000 before formatting as yyyy-MM-dd. Text that does not parse as a number
	 * is returned unchanged.
	 */
	protected String getFormatTime(String time) {
		try {
			time = DataConvertUtil.getRefrshTime(Long.parseLong(time+"000"), "yyyy-MM-dd");
		} catch (NumberFormatException e) {
		}
		return time;
	}
	class ViewHolder{
		LinearLayout index_waterfall_ll;
		RelativeLayout index_waterfall_image_rl;
		ImageView index_waterfall_head_img,index_waterfall_image,index_waterfall_video_iv,index_waterfall_videoPlay_iv;
		RelativeLayout index_waterfall_video_rl;
		View index_waterfall_line_v;
		TextView index_waterfall_name_tv,index_waterfall_brief_tv,index_waterfall_time_tv,index_waterfall_praise_tv,index_waterfall_comment_tv;
	}
}
