/*
 * Lets the user pick one picture, shows it scaled to the image view and saves that scaled copy as
 * saveTemp.jpg, whose path becomes camera_path. Each edit button starts its editor activity with
 * camera_path and waits for a result. A returned path is shown and replaces camera_path, so edits
 * build on each other. If the view has no width yet when the picture arrives, a timer posts to
 * myHandler each second until layout is done, and only then does compressed() run. The timer is
 * cancelled on the first success and again in onDestroy.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jarlen.photoedit.operate.OperateUtils;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.detail.AddTextActivity;
import com.zenbefen.android.factory.detail.AddWatermarkActivity;
import com.zenbefen.android.factory.detail.BorderActivity;
import com.zenbefen.android.factory.detail.EnhanceActivity;
import com.zenbefen.android.factory.detail.ImageCropActivity;
import com.zenbefen.android.factory.detail.ImageFilterActivity;
import com.zenbefen.android.factory.detail.MosaicActivity;
import com.zenbefen.android.factory.detail.RotateActivity;
import com.zenbefen.android.factory.detail.TuYaActivity;
import com.zenbefen.android.factory.detail.WarpActivity;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.MediaSelectorUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 编辑图片
 */
public class PhotoEdit1Fragment extends BaseSimpleFragment implements
		View.OnClickListener {

	/**
	 * Built in getContentView with mContext cast to Activity; compressed() uses it to decode the
	 * picture to fit pictureShow.
	 */
	OperateUtils operateUtils;
	// /选择图片
	private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
	/**
	 * Local path of the picked picture; only compressed() reads it, and the editors never see it.
	 */
	private String photoPath = null; // 选择图片处保存图片路径
	private String tempPhotoPath;
	private int scale = 2;

	/**
	 * 界面控件
	 */
	private ImageView pictureShow;
	private Button action_filter;
	private Button action_wrap;
	private Button action_frame;
	private Button action_draw;
	private Button action_mosaic;
	private Button phopo_pick_but;
	private Button action_crop;
	private Button action_addwm;
	private Button action_addtv;
	private Button action_enchance;
	private Button action_rotate;
	/**
	 * Path handed to every editor: null until the first save succeeds, then the most recently
	 * edited file.
	 */
	private String camera_path;
	private File mCurrentPhotoFile;

	/**
	 * intent data
	 */
	private int intentType = 0;
	/**
	 * Each editor has its own request code, but onActivityResult handles them all the same way, so
	 * they only need to differ from REQUEST_CODE_CHOOSE_PHOTO.
	 */
	private static final int PHOTO_FRAME_WITH_DATA = 3024;
	private static final int PHOTO_MOSAIC_WITH_DATA = 3025;
	private static final int PHOTO_DRAW_WITH_DATA = 3026;
	private static final int PHOTO_CROP_WITH_DATA = 3027;
	private static final int PHOTO_FILTER_WITH_DATA = 3028;
	private static final int PHOTO_ENHANCE_WITH_DATA = 3029;
	private static final int PHOTO_REVOLVE_WITH_DATA = 3030;
	private static final int PHOTO_WARP_WITH_DATA = 3031;
	private static final int PHOTO_ADD_WATERMARK_DATA = 3032;
	private static final int PHOTO_ADD_TEXT_DATA = 3033;
	private static final int PHOTO_TEST_TEXT_DATA = 3034;

	@Override
	protected View getContentView(LayoutInflater inflater) {
		// The parent's view is replaced here, and initView must run after the inflate because it
		// looks up the controls in mContentView.
		super.getContentView(inflater);
		mContentView = inflater.inflate(R.layout.photoedit_main,
				null);
		initView();
		// Requires mContext to be an Activity; any other context type makes this cast throw
		// ClassCastException.
		operateUtils = new OperateUtils((Activity) mContext);
		return mContentView;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getString(R.string.photo_edit_pro_edit_frag_title));
	}

	private void initView() {

		pictureShow = mContentView.findViewById(R.id.pictureShow);
		phopo_pick_but = mContentView.findViewById(R.id.phopo_pick_but);
		action_filter = mContentView.findViewById(R.id.action_filter);
		action_wrap = mContentView.findViewById(R.id.action_wrap);
		action_frame = mContentView.findViewById(R.id.action_frame);
		action_draw = mContentView.findViewById(R.id.action_draw);
		action_mosaic = mContentView.findViewById(R.id.action_mosaic);
		action_crop = mContentView.findViewById(R.id.action_crop);
		action_addwm = mContentView.findViewById(R.id.action_addwm);
		action_enchance = mContentView
				.findViewById(R.id.action_enchance);
		action_rotate = mContentView.findViewById(R.id.action_rotate);
		action_addtv = mContentView.findViewById(R.id.action_addtv);

		action_filter.setOnClickListener(this);
		action_wrap.setOnClickListener(this);
		action_frame.setOnClickListener(this);
		action_draw.setOnClickListener(this);
		action_mosaic.setOnClickListener(this);
		action_crop.setOnClickListener(this);
		action_addwm.setOnClickListener(this);
		action_enchance.setOnClickListener(this);
		action_rotate.setOnClickListener(this);
		action_addtv.setOnClickListener(this);
		// Picking a photo is the one button that must work before camera_path exists, so it does
		// not go through onClick's null check.
		phopo_pick_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choicePhotoWrapper();
			}
		});
	}

	// 定时检查图片控件是否已完成布局，完成后再压缩显示图片
	Timer timer = new Timer();
	/**
	 * Starts on the first timer.schedule in onActivityResult: it first runs after 10 ms, then
	 * every 1000 ms, and only posts what=1, so the width check runs on myHandler's thread rather
	 * than the timer thread.
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			myHandler.sendMessage(message);
		}
	};

	/**
	 * Bound to the thread that constructs the fragment, so its messages run there; a message that
	 * finds the width still 0 does nothing, and the next tick tries again.
	 */
	final Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				if (pictureShow.getWidth() != 0) {
					Log.i("LinearLayoutW", "" + pictureShow.getWidth());
					Log.i("LinearLayoutH", "" + pictureShow.getHeight());
					// 切记结束线程
					timer.cancel();
					compressed();
				}
				break;
			}
		}
	};

	private void compressed() {
		// compressionFiller scales the picture at photoPath to pictureShow's size, which is why
		// the view must be laid out before this runs.
		Bitmap bitmap = operateUtils.compressionFiller(photoPath, pictureShow);
		pictureShow.setImageBitmap(bitmap);
		// If saving fails, camera_path becomes null and the edit buttons show the toast instead of
		// opening an editor.
		camera_path = SaveBitmap(bitmap, "saveTemp");
	}

	/**
	 * 保存图片
	 *
	 * @param bitmap
	 * @param Filename
	 */
	public String SaveBitmap(Bitmap bitmap, String Filename) {

		// Without mounted external storage nothing is written and null is returned.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dirFile = new File(Variable.IMAGE_EDIT);
			if (!dirFile.exists()) { // 如果不存在
				// mkdir creates only the last directory level, so the parent of
				// Variable.IMAGE_EDIT must already exist.
				dirFile.mkdir();

			}

			// The name is appended with no separator: Filename "saveTemp" gives
			// Variable.IMAGE_EDIT + "saveTemp.jpg", and each new pick overwrites that file.
			File myCaptureFile = new File(Variable.IMAGE_EDIT + Filename
					+ ".jpg");
			try (FileOutputStream bos = new FileOutputStream(myCaptureFile)) {

				// JPEG at quality 90; try-with-resources closes the stream on every path out of
				// the block.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos)) {
					bos.flush();
				}
				// Reached whenever no IOException is thrown; an IOException prints its stack trace
				// and returns null.
				return myCaptureFile.getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}

		}

		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is not checked, so a cancelled editor or picker is caught only by its null or
		// empty data.
		switch (requestCode) {

		case PHOTO_FRAME_WITH_DATA: // 边框ok
		case PHOTO_MOSAIC_WITH_DATA:// 马赛克OK
		case PHOTO_DRAW_WITH_DATA: // 画图OK
		case PHOTO_CROP_WITH_DATA:// 裁剪OK
		case PHOTO_FILTER_WITH_DATA:// 滤镜OK
		case PHOTO_ENHANCE_WITH_DATA: // 增强OK
		case PHOTO_REVOLVE_WITH_DATA: // 旋转OK
		case PHOTO_WARP_WITH_DATA: // 调整OK
		case PHOTO_ADD_WATERMARK_DATA: // 加水印OK
		case PHOTO_ADD_TEXT_DATA: // 加文字OK
		case PHOTO_TEST_TEXT_DATA: // 测试文字OK
			// A missing intent or an empty path leaves both the shown image and camera_path
			// unchanged.
			if (data == null) {
				return;
			}
			// The returned file becomes camera_path, so the next editor starts from this edit.
			String path = data.getStringExtra("camera_path");
			if (TextUtils.isEmpty(path)) {
				return;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			pictureShow.setImageBitmap(bitmap);
			camera_path = path;
			break;
		case REQUEST_CODE_CHOOSE_PHOTO:
			// Only the first selected entry is used; a null or empty list leaves everything as it
			// was.
			List<MediaEntity> photoPathList = MediaSelectorUtil.getResult(data);
			if (photoPathList != null && photoPathList.size() > 0) {
				photoPath = photoPathList.get(0).getLocalPath();

				// A width of 0 means pictureShow has not been laid out yet, so loading waits for
				// the timer instead of scaling to a zero size.
				if (pictureShow.getWidth() == 0) {

					timer.schedule(task, 10, 1000);

				} else {
					compressed();
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// camera_path is set only once the chosen picture is shown and saved as saveTemp, so no
		// editor opens before that or without a file.
		if (camera_path == null) {
			Toast.makeText(mContext,
					getString(R.string.photo_edit_pro_image_toast),
					Toast.LENGTH_SHORT).show();
			return;
		}
		int id = v.getId();
		if (id == R.id.action_filter) {
			intentClass = ImageFilterActivity.class;
			intentType = PHOTO_FILTER_WITH_DATA;

		} else if (id == R.id.action_wrap) {
			intentClass = WarpActivity.class;
			intentType = PHOTO_WARP_WITH_DATA;

		} else if (id == R.id.action_crop) {
			intentClass = ImageCropActivity.class;
			intentType = PHOTO_CROP_WITH_DATA;
		} else if (id == R.id.action_draw) {
			intentClass = TuYaActivity.class;
			intentType = PHOTO_DRAW_WITH_DATA;
		} else if (id == R.id.action_frame) {
			intentClass = BorderActivity.class;
			intentType = PHOTO_FRAME_WITH_DATA;
		} else if (id == R.id.action_addtv) {
			intentClass = AddTextActivity.class;
			intentType = PHOTO_ADD_TEXT_DATA;
		} else if (id == R.id.action_addwm) {
			intentClass = AddWatermarkActivity.class;
			intentType = PHOTO_ADD_WATERMARK_DATA;
		} else if (id == R.id.action_mosaic) {
			intentClass = MosaicActivity.class;
			intentType = PHOTO_MOSAIC_WITH_DATA;
		} else if (id == R.id.action_enchance) {
			intentClass = EnhanceActivity.class;
			intentType = PHOTO_ENHANCE_WITH_DATA;
		} else if (id == R.id.action_rotate) {
			intentClass = RotateActivity.class;
			intentType = PHOTO_REVOLVE_WITH_DATA;
		}
		// The editor receives the file under the key "camera_path" and must send its result back
		// under the same key for onActivityResult to use it.
		Intent intent = new Intent(mContext, intentClass);
		intent.putExtra("camera_path", camera_path);
		startActivityForResult(intent, intentType);
	}

	/**
	 * Set in onClick just before startActivityForResult, and read only there.
	 */
	private Class<?> intentClass;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the polling thread if the picture view never got a width before the fragment was
		// destroyed.
		timer.cancel();
	}

	/**
	 * /选择图片
	 */
	private void choicePhotoWrapper() {
		// Asks for a single selection with a count of 1; the result comes back under
		// REQUEST_CODE_CHOOSE_PHOTO and is read with MediaSelectorUtil.getResult.
		Intent intent = new Intent(mContext, MultiMediaSelector.class);
		intent.putExtra(MultiMediaSelector.EXTRA_SELECT_COUNT, 1);
		intent.putExtra(MultiMediaSelector.EXTRA_SELECT_MODE, MultiMediaSelector.MODE_SINGLE);
		startActivityForResult(intent, REQUEST_CODE_CHOOSE_PHOTO);
	}

}
