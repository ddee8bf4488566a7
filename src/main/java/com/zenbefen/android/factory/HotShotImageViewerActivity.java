/*
 * Shows the captured pictures whose paths arrive in the bundle as a thumbnail strip, with a large
 * preview of the selected one. It also builds a second strip previewing each tone-curve filter on
 * that picture's thumbnail. Picking a filter re-renders the full picture in the background and
 * keeps the result per picture. On "next", filtered results are written to JPEG files and the
 * picture paths are merged into CameraConfig.allPictures before the edit module opens. topIndex,
 * bottomIndex and the per-picture maps are shared by the click handlers and both AsyncTasks.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modhotshotstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotShotFilterUtil;
import com.zenbefen.android.factory.util.HotShotViewUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.bitmap.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

@SuppressLint("NewApi")
public class HotShotImageViewerActivity extends BaseSimpleActivity {
	private ImageView preview_main_iv; // 顶部imageview
	private TextView preview_cancel_tv;
	private LinearLayout preview_next_ll;
	private View top_divider;
	private HorizontalScrollView preview_pics_top_horlayout;
	private LinearLayout preview_pics_top_inner_ll;

	private RelativeLayout preview_filter_rl;
	private TextView preview_pics_filter_tv; // 滤镜
	private HorizontalScrollView preview_pics_bottom_horlayout;
	private LinearLayout preview_filter_bottom_inner_ll;

	/**
	 * Thumbnails decoded at 60dp width, one per path in picsList and in the same order; built in
	 * initPicList before any strip is drawn.
	 */
	private List<Bitmap> commonBimp = new ArrayList<Bitmap>();
	/**
	 * Filtered thumbnails of the currently selected picture, indexed like fiterSigns; cleared and
	 * refilled each time the bottom strip is rebuilt.
	 */
	private List<Bitmap> sBimp_filter = new ArrayList<Bitmap>();
	/**
	 * Keyed by picture index as a decimal string, e.g. "2"; only pictures whose filter was picked
	 * have an entry, and a non-empty map makes "next" save files first.
	 */
	private Map<String, Bitmap> mapFilterBit = new HashMap<String, Bitmap>();//存放滤镜后的Bitmap
	/**
	 * Picture index to chosen filter index; every picture starts at 0, so the first filter item
	 * shows its border.
	 */
	private Map<Integer, Integer> mapFilterIndex = new HashMap<Integer, Integer>();

	private List<String> picsList = new ArrayList<String>();
	private int topIndex = 0; // 顶部选中条目的位置 默认0
	/**
	 * When true, "next" replaces CameraConfig.allPictures with this batch instead of appending to
	 * it.
	 */
	private boolean isClear = false;
	/**
	 * Set to -1 when another picture is selected so that any filter tap afterwards counts as a
	 * change.
	 */
	private int bottomIndex = 0; // 底部选中条目的位置

	/**
	 * Display names and raw curve resource names are paired by index.
	 */
	private List<String> fiterNames = new ArrayList<String>();
	private List<String> fiterSigns = new ArrayList<String>();

	private Dialog dialog = null;

	/**
	 * Filled in the order top thumbnails are added, so both lists are indexed by topIndex.
	 */
	private List<ImageView> topImageViewList = new ArrayList<>();
	private List<RelativeLayout> filter_item_cover_rls = new ArrayList<>();
	private List<RelativeLayout> filter_item_iv_border_rls = new ArrayList<>();

	/**
	 * Slot in CameraConfig.allPictures where this batch starts, e.g. 3 existing paths and 2 new
	 * ones put the new ones at slots 3 and 4.
	 */
	private int base_count = 0;
	/**
	 * Set once the save loop reaches the last picture; with pendingIndex it decides which finished
	 * save closes the screen.
	 */
	private boolean isLast = false;

	/**
	 * One tone-curve filter shared by every applyFilter call, which reloads its curve each time.
	 */
	private GPUImageToneCurveFilter filter;
	private String Ppath = Variable.FILE_PATH + "filterImage/";

	/**
	 * Appended to the timestamp in file names so two saves within the same millisecond still get
	 * different files.
	 */
	private int saveCount = 0;

	/**
	 * Slot of the last save started; the save that finishes at this slot dismisses the dialog and
	 * navigates.
	 */
	private int pendingIndex = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotshot_image_preview_layout);
		initViews();

		actionBar.setHide_actionBar(true);
		actionBar.setVisibility(View.GONE);

		// position is the picture selected first; bundle is provided by the base activity.
		topIndex = bundle.getInt("position", 0);
		isClear = bundle.getBoolean("clearContainer", false);
		picsList = bundle.getStringArrayList("pics_list");

		// mkdir creates only the last directory level, so the parent of Ppath must already exist.
		File file = new File(Ppath);
		if (!file.exists()) {
			file.mkdir();
		}

		filter = new GPUImageToneCurveFilter();

		initPicList();
		initDatas();
		setListener();

	}

	private void initViews() {
		preview_main_iv = findViewById(R.id.preview_main_iv);
		preview_cancel_tv = findViewById(R.id.preview_cancel_tv);
		preview_next_ll = findViewById(R.id.preview_next_ll);
		top_divider = findViewById(R.id.top_divider);
		preview_pics_top_horlayout = findViewById(R.id.preview_pics_top_horlayout);
		preview_pics_top_inner_ll = findViewById(R.id.preview_pics_top_inner_ll);
		preview_filter_rl = findViewById(R.id.preview_filter_rl);
		preview_pics_filter_tv = findViewById(R.id.preview_pics_filter_tv);
		preview_pics_bottom_horlayout = findViewById(R.id.preview_pics_bottom_horlayout);
		preview_filter_bottom_inner_ll = findViewById(R.id.preview_filter_bottom_inner_ll);

	}

	private void initPicList() {
		if (picsList != null && picsList.size() > 0) {
			for (int i = 0; i < picsList.size(); i++) {
				Bitmap comBimp = HotShotFilterUtil.getBitmapByWidth(picsList.get(i), Util.dip2px(60), 0);
				commonBimp.add(comBimp);
			}
		}
	}

	private void setListener() {
		preview_cancel_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		preview_next_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/*
				 * 关闭拍视频界面 
				 */
				if (CameraActivity.instance != null) {
					CameraActivity.instance.finish();
				}
				// With any filtered picture, navigation waits for the last file save; otherwise
				// the paths are added and the edit screen opens at once.
				if (mapFilterBit.size() > 0) {
					dialog = HotShotViewUtil.showProgress(mContext, false);

					if (isClear) {
						CameraConfig.allPictures.clear();
						// The batch now starts at slot 0, so each filtered file replaces the path
						// at its own index i.
						CameraConfig.allPictures = picsList;
						base_count = 0;
					}else{
						base_count = CameraConfig.allPictures.size();
						Bimp.selectBitmap.clear();
						for (int i = 0; i < picsList.size(); i++) {
							CameraConfig.allPictures.add(picsList.get(i));
						}
					}
					// Pictures with no filtered bitmap keep their original path at base_count + i;
					// only filtered ones are written to files and swapped in.
					for (int i = 0; i < picsList.size(); i++) {
						if (i == picsList.size() - 1) {
							isLast = true;
						}
						if (mapFilterBit.get(i+"") != null) {
							Bitmap bitmap = mapFilterBit.get(i+"");
							pendingIndex = base_count + i;
							new MySavePic(pendingIndex).execute(bitmap);
						}
					}
				} else {
					// With isClear and no filter chosen, the screen just closes and
					// CameraConfig.allPictures is left as it was.
					if(isClear){
						finish();
					}else{
						Bimp.selectBitmap.clear();
						for (int i = 0; i < picsList.size(); i++) {
							CameraConfig.allPictures.add(picsList.get(i));
						}
						// Opens the edit module only when there is a video or at least one picture
						// to edit.
						if (!TextUtils.isEmpty(CameraConfig.video_url) || CameraConfig.allPictures.size() > 0) {
							Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotShotStyle1Edit", null), "", "", null);
						}
					}
				}
			}
		});

	}

	private void initDatas() {
		fiterNames.add("原图");
		fiterNames.add("优格");
		fiterNames.add("旧时光");
		fiterNames.add("午茶");
		fiterNames.add("冷调");
		fiterNames.add("复古");
		fiterNames.add("上野");
		fiterNames.add("云端");
		fiterNames.add("经典");

		fiterSigns.add("h_01_yuantu");
		fiterSigns.add("h_02_youge");
		fiterSigns.add("h_03_jiushiguang");
		fiterSigns.add("h_04_wucha");
		fiterSigns.add("h_05_lengdiao");
		fiterSigns.add("h_06_fugu");
		fiterSigns.add("h_07_shangye");
		fiterSigns.add("h_08_yunduan");
		fiterSigns.add("h_09_jingdian");

		// Must be filled before the bottom strip is built, because each filter item reads
		// mapFilterIndex.get(topIndex) to place its border.
		if (commonBimp != null && commonBimp.size() > 0) {
			int count = commonBimp.size();
			for (int i = 0; i < count; i++) {
				mapFilterIndex.put(i, 0);
			}
		}

		if (commonBimp != null && commonBimp.size() > 0) {
			addImages2TopHorlayout(commonBimp);
		}
		if (fiterSigns != null && fiterSigns.size() > 0) {// 添加预览filter
			addImages2BottomHorlayout(topIndex);
		}
	}

	private void addImages2TopHorlayout(List<Bitmap> commonBimp2) {
		if (commonBimp2.size() > 0) {
			// The large preview is decoded from the full file, not from the 60dp thumbnail.
			preview_main_iv.setImageBitmap(ImageUtils.getBitMapFromFile(picsList.get(topIndex)));
			for (int i = 0; i < commonBimp2.size(); i++) {
				addImages2TopHorlayout(commonBimp2.get(i), i);
			}
		}
	}

	private void addImages2BottomHorlayout(int index) {
		// The filter strip is rebuilt from scratch for each selected picture.
		if (preview_filter_bottom_inner_ll.getChildCount() > 0) {
			preview_filter_bottom_inner_ll.removeAllViews();
		}
		if (fiterSigns.size() > 0 && commonBimp.size() > 0) {
			int len = commonBimp.size();
			// An out-of-range position falls back to the first picture, e.g. index 5 with 3
			// thumbnails uses index 0.
			if (index >= len) {
				index = 0;
			}
			Bitmap sBitmap = commonBimp.get(index);
			sBimp_filter.clear();
			for (int i = 0; i < fiterSigns.size(); i++) {
				// Each rebuild runs every filter once on the small thumbnail, which keeps the
				// strip fast to draw.
				addImages2BottomHorlayout(sBitmap, fiterSigns.get(i), i);
			}
		}
	}

	private void addImages2TopHorlayout(Bitmap bitmap, final int position) {
		// Null thumbnails get no view, so nothing is added to the view lists for them.
		if (bitmap == null) {
			return;
		}
		View view = LayoutInflater.from(mContext).inflate(R.layout.hotshot_image_filter_item_layout, null);
		ImageView filter_item_iv = view.findViewById(R.id.filter_item_iv);
		RelativeLayout filter_item_cover_rl = view.findViewById(R.id.filter_item_cover_rl);
		filter_item_iv.setImageBitmap(bitmap);
		topImageViewList.add(filter_item_iv);
		filter_item_cover_rls.add(filter_item_cover_rl);

		// The cover is hidden only on the selected thumbnail and shown on all others.
		if (position == topIndex) {
			Util.setVisibility(filter_item_cover_rl, View.GONE);
		} else {
			Util.setVisibility(filter_item_cover_rl, View.VISIBLE);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topIndex == position) {
					return;
				}
				if (filter_item_cover_rls.size() > 0) {
					// Shows the cover on the previous selection again before topIndex moves to the
					// tapped picture.
					Util.setVisibility(filter_item_cover_rls.get(topIndex), View.VISIBLE);
				}
				bottomIndex = -1;
				topIndex = position;
				Util.setVisibility(filter_item_cover_rls.get(topIndex), View.GONE);
				// Shows this picture's saved filtered result if one exists, otherwise reloads the
				// original file.
				if (mapFilterBit.get(topIndex+"") != null) {
					preview_main_iv.setImageBitmap(mapFilterBit.get(topIndex+""));
				}else{
					preview_main_iv.setImageBitmap(ImageUtils.getBitMapFromFile(picsList.get(topIndex)));
				}
				addImages2BottomHorlayout(position);
			}
		});

		preview_pics_top_inner_ll.addView(view);
	}

	private void addImages2BottomHorlayout(Bitmap bitmap, String style_str,final int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.hotshot_image_filter_item_layout, null);
		RelativeLayout filter_item_cover_rl = view.findViewById(R.id.filter_item_cover_rl);
		final RelativeLayout filter_item_iv_border_rl = view.findViewById(R.id.filter_item_iv_border_rl);
		ImageView filter_item_iv = view.findViewById(R.id.filter_item_iv);
		TextView filter_item_tv = view.findViewById(R.id.filter_item_tv);
		filter_item_tv.setText(fiterNames.get(position));
		Util.setVisibility(filter_item_cover_rl, View.GONE);
		Util.setVisibility(filter_item_tv, View.VISIBLE);
		// 设置滤镜
		Bitmap resultBitmap = applyFilter(style_str, bitmap);
		filter_item_iv.setImageBitmap(resultBitmap);
		sBimp_filter.add(resultBitmap);
		filter_item_iv_border_rls.add(filter_item_iv_border_rl);
		if (mapFilterIndex.get(topIndex) == position) {
			Util.setVisibility(filter_item_iv_border_rl, View.VISIBLE);
		} else {
			Util.setVisibility(filter_item_iv_border_rl, View.GONE);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomIndex == position) {
					return;
				}
				// This dialog is dismissed by SavePic2Map.onPostExecute once the full-size render
				// ends.
				dialog = HotShotViewUtil.showProgress(mContext, false);
				bottomIndex = position;
				if (bottomIndex >= sBimp_filter.size()) {
					bottomIndex = 0;
				}
				// 改变滤镜效果
				topImageViewList.get(topIndex).setImageBitmap(sBimp_filter.get(bottomIndex));

				if (filter_item_iv_border_rls.size() > 0) {
					for (int i = 0; i < filter_item_iv_border_rls.size(); i++) {
						Util.setVisibility(filter_item_iv_border_rls.get(i), View.GONE);
					}
				}
				// Records the choice so the border lands on this filter again when the picture is
				// reselected.
				mapFilterIndex.put(topIndex, bottomIndex);
				if (mapFilterIndex.get(topIndex) == position) {
					Util.setVisibility(filter_item_iv_border_rl, View.VISIBLE);
				} else {
					Util.setVisibility(filter_item_iv_border_rl, View.GONE);
				}
				//异步保存到map中
				new SavePic2Map().execute();
			}
		});
		preview_filter_bottom_inner_ll.addView(view);
	}

	// 设置滤镜效果
	private void setFilterToImage() {
		Bitmap resultBitmap = null;
		
		try {
			resultBitmap = applyFilter(fiterSigns.get(bottomIndex), ImageUtils.getBitMapFromFile(picsList.get(topIndex)));
			mapFilterBit.put(topIndex+"", resultBitmap);
			preview_main_iv.setImageBitmap(resultBitmap);
		} catch (OutOfMemoryError e) {
			try {
				resultBitmap = applyFilter(fiterSigns.get(bottomIndex),HotShotFilterUtil.getBitmapByWidth(picsList.get(topIndex), Variable.WIDTH, 0));
				mapFilterBit.put(topIndex+"", resultBitmap);
				// 改变滤镜效果
				preview_main_iv.setImageBitmap(resultBitmap);
			} catch (OutOfMemoryError e2) {
				e2.printStackTrace();
			}
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	/**
	 * Looks up the curve file as a raw resource by name, loads it into the shared filter and
	 * renders a new bitmap with GPUImage; if reading throws IOException, the curve loaded last
	 * time stays in effect.
	 */
	private Bitmap applyFilter(String identity, Bitmap sBitmap) {
		if (filter == null) {
			filter = new GPUImageToneCurveFilter();
		}
		try {
			int resId = mContext.getResources().getIdentifier(identity, "raw", mContext.getPackageName());
			InputStream is = mContext.getResources().openRawResource(resId);
			filter.setFromCurveFileInputStream(is);
			is.close();
		} catch (IOException ioe) {

		}
		// A new GPUImage is built per call, so each call gets its own rendering of sBitmap.
		GPUImage mGPUImage = new GPUImage(mContext);
		mGPUImage.setImage(sBitmap);
		mGPUImage.setFilter(filter);
		return mGPUImage.getBitmapWithFilterApplied();
	}

	/**
	 * Renders the selected picture at full size with the selected filter off the UI thread and
	 * stores the result for that picture.
	 */
	protected class SavePic2Map extends AsyncTask<Bitmap, String, String> {
	    Bitmap filterBitmap = null;
	    @Override
	    protected String doInBackground(Bitmap... bitmap) {
	        try {
	            // If the full-size decode or filter throws an exception or runs out of memory, it is
	            // retried on a copy scaled to Variable.WIDTH.
	            filterBitmap = applyFilter(fiterSigns.get(bottomIndex), ImageUtils.getBitMapFromFile(picsList.get(topIndex)));
			} catch (Exception | OutOfMemoryError e) {
				try {
					filterBitmap = applyFilter(fiterSigns.get(bottomIndex),HotShotFilterUtil.getBitmapByWidth(picsList.get(topIndex), Variable.WIDTH, 0));
				} catch (Exception | OutOfMemoryError e2) {
					e2.printStackTrace();
					return "Handler Fail";
				}
			}
			
	        return "Handler Success";
	    }
	 
	    @Override
	    protected void onPostExecute(String result) {
	        // filterBitmap stays null only if both attempts failed; the dialog is dismissed either
	        // way.
	        if (filterBitmap != null) {
	        	// Stored under topIndex as it is when the task finishes, on the UI thread.
	        	mapFilterBit.put(topIndex+"", filterBitmap);
	        	preview_main_iv.setImageBitmap(filterBitmap);
			}
	        if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
	    }
	}

	/**
	 * Writes one filtered bitmap to a JPEG under Ppath, then, if written, puts that file's path into
	 * CameraConfig.allPictures at the given slot.
	 */
	protected class MySavePic extends AsyncTask<Bitmap, String, String> {
		Bitmap bitmap = null;
		/**
		 * Set in doInBackground and read in onPostExecute to replace the slot's path.
		 */
		String filepath;
		// 要替换的图片在CameraConfig.allPictures中的位置
		private final int index;

		MySavePic(int index) {
			this.index = index;
		}

		@Override
		protected String doInBackground(Bitmap... params) {
			// Runs off the UI thread and makes the file name differ for saves started in the same
			// millisecond.
			saveCount++;
			bitmap = params[0];
			// The name joins milliseconds and counter as text, e.g. 12345 and 2 give "123452.jpg".
			filepath = Ppath + System.currentTimeMillis()+saveCount+".jpg";
			
			File file = new File(filepath);
			FileOutputStream out;
			try {
				out = new FileOutputStream(file.getPath());
				// Compressed as JPEG at quality 80.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the slot keeps the original, unfiltered path.
				return "Handler Fail";
			}
			return "Handler Success";
		}
	 
		@Override
		protected void onPostExecute(String result) {
			// Once the file is written, swaps the original path at this slot for it, keeping the
			// list's size and order.
			if ("Handler Success".equals(result)) {
				// remove(int) removes by position, so the new path takes exactly the old one's
				// place.
				CameraConfig.allPictures.remove(index);
				CameraConfig.allPictures.add(index,filepath);
			}
			// Saves run one after another, so the one started last (at pendingIndex) ends last.
			if (isLast && index == pendingIndex) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (!TextUtils.isEmpty(CameraConfig.video_url) || CameraConfig.allPictures.size() > 0) {
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotShotStyle1Edit", null), "", "", null);
				}
				// The screen closes after the edit module is opened, so only this last save
				// triggers navigation.
				finish();
			}
	    }
	}

	/**
	 * Left empty, so the base activity's left-to-right action does nothing here.
	 */
	@Override
	public void left2Right() {

	}

}
