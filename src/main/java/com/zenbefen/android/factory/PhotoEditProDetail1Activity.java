/*
 * An activity that lets the user crop, rotate and flip one image file named by the launching
 * intent, then hands the edited file's path back to the caller. The CropImageView first loads the
 * file at imag_path_or. Rotate and flip buttons transform the displayed bitmap on a worker thread
 * and post the result back to the UI thread. A confirmed crop is written to the fixed temp file
 * imag_path and reloaded. On confirm, the displayed bitmap is written to that same temp file and
 * its path is returned, or RESULT_CANCELED is returned if no crop or rotation was done.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jarlen.photoedit.utils.FileUtils;
import cn.jarlen.photoedit.utils.PhotoUtils;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;

public class PhotoEditProDetail1Activity extends PhotoEditProBaseActivity {

	private RadioButton photoedit_crop_free;
	private RadioButton photoedit_crop_1_1;
	private RadioButton photoedit_crop_2_3;
	private RadioButton photoedit_crop_3_2;
	private RadioButton photoedit_crop_3_4;
	private RadioButton photoedit_crop_4_3;
	private RadioButton photoedit_crop_16_9;
	private RadioButton photoedit_crop_9_16;
	
	private TextView photoedit_crop_confirm;
	private TextView photoedit_crop_reset;
	private TextView photoedit_roate_reset;
	private ImageView photoedit_roate_left;
	private ImageView photoedit_roate_right;
	private ImageView photoedit_roate_vertical;
	private ImageView photoedit_roate_horizontal;
	private ImageView photoedit_cancle;
	private ImageView photoedit_confirm;
	private RadioButton photoedit_crop;
	private RadioButton photoedit_roate;
	private LinearLayout photoedit_roate_layout;
	private LinearLayout photoedit_crop_layout;
	
	/**
	 * Shared between each transform's worker Runnable, which assigns it, and the UI Runnable it
	 * posts, which displays it.
	 */
	private Bitmap tmpBit;
	/**
	 * Incoming path from the "imag_path" extra; in the shown code it is read only to seed
	 * imag_path_or.
	 */
	private String primal_graph = null;
	/**
	 * Base file that both reset buttons reload. It starts as the incoming path and becomes the
	 * temp file once pending edits are saved on a tab switch.
	 */
	private String imag_path_or = null;
	/**
	 * One fixed temp file. Crop output, tab-switch saves and the final result all overwrite it in
	 * turn.
	 */
	private String imag_path = Variable.IMAGE_EDIT+"PhotoCropTmp.jpg";
	/**
	 * Set by each rotation, flip and successful crop. Cleared by either reset and by the
	 * tab-switch save, so it marks displayed edits not yet written to the base file.
	 */
	private boolean isChanged = false;
	/**
	 * Together with isCrop, this decides whether confirm returns RESULT_OK with a path or
	 * RESULT_CANCELED.
	 */
	private boolean isRoate = false;
	private boolean isCrop = false;
	private CropImageView photoedit_image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoedit_detail1_layout, false);
		actionBar.setVisibility(View.GONE);
		// The caller must supply this extra, because initDate passes it to new File, which throws
		// on a null path.
		primal_graph = getIntent().getStringExtra("imag_path");
		imag_path_or = primal_graph;
		initView();
		// Must follow initView, since it configures photoedit_image, which initView looks up.
		initDate();
	}
	private void initView() {
		photoedit_image = findViewById(R.id.photoedit_image);
		photoedit_crop_free = findViewById(R.id.photoedit_crop_free);
		photoedit_crop_1_1 = findViewById(R.id.photoedit_crop_1_1);
		photoedit_crop_2_3 = findViewById(R.id.photoedit_crop_2_3);
		photoedit_crop_3_2 = findViewById(R.id.photoedit_crop_3_2);
		photoedit_crop_3_4 = findViewById(R.id.photoedit_crop_3_4);
		photoedit_crop_4_3 = findViewById(R.id.photoedit_crop_4_3);
		photoedit_crop_16_9 = findViewById(R.id.photoedit_crop_16_9);
		photoedit_crop_9_16 = findViewById(R.id.photoedit_crop_9_16);
		photoedit_crop_confirm = findViewById(R.id.photoedit_crop_confirm);
		photoedit_crop_reset = findViewById(R.id.photoedit_crop_reset);
		photoedit_roate_reset = findViewById(R.id.photoedit_roate_reset);
		photoedit_roate_left = findViewById(R.id.photoedit_roate_left);
		photoedit_roate_right = findViewById(R.id.photoedit_roate_right);
		photoedit_roate_vertical = findViewById(R.id.photoedit_roate_vertical);
		photoedit_roate_horizontal = findViewById(R.id.photoedit_roate_horizontal);
		photoedit_cancle = findViewById(R.id.photoedit_cancle);
		photoedit_crop = findViewById(R.id.photoedit_crop);
		photoedit_roate = findViewById(R.id.photoedit_roate);
		photoedit_confirm = findViewById(R.id.photoedit_confirm);
		photoedit_roate_layout = findViewById(R.id.photoedit_roate_layout);
		photoedit_crop_layout = findViewById(R.id.photoedit_crop_layout);
		
		// Crop overlay starts enabled; after this, the crop tab listener toggles it.
		photoedit_image.setCropEnabled(true);
		// Icon sizes are converted from dp to pixels; the crop and rotate tabs get the smaller
		// size, the ratio buttons the larger one.
		int size_mini = Util.dip2px(22);
		int size_normal = Util.dip2px(26);
		ResourceUtils.setCompoundDrawables(photoedit_crop, size_mini, size_mini, 1);
		ResourceUtils.setCompoundDrawables(photoedit_roate, size_mini, size_mini, 1);
		ResourceUtils.setCompoundDrawables(photoedit_crop_free, size_normal, size_normal, 1);
		ResourceUtils.setCompoundDrawables(photoedit_crop_1_1, size_normal, size_normal, 1);
		ResourceUtils.setCompoundDrawables(photoedit_crop_2_3, size_normal, size_normal, 1);
		ResourceUtils.setCompoundDrawables(photoedit_crop_3_2, size_normal, size_normal, 1);
		ResourceUtils.setCompoundDrawables(photoedit_crop_3_4, size_normal, size_normal, 1);
		ResourceUtils.setCompoundDrawables(photoedit_crop_4_3, size_normal, size_normal, 1);
		ResourceUtils.setCompoundDrawables(photoedit_crop_16_9, size_normal, size_normal, 1);
		ResourceUtils.setCompoundDrawables(photoedit_crop_9_16, size_normal, size_normal, 1);
		
		setTypeListener();
		setCropListener();
		setRoateListener();
	}
	
    /**
     * Wires the crop/rotate tab switch plus the cancel and confirm buttons that end the activity.
     */
    private void setTypeListener() {
		photoedit_crop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A checked crop tab shows the crop panel and hides the rotate panel; unchecked
				// does the reverse. The overlay is enabled only while cropping.
				ResourceUtils.setVisibility(photoedit_crop_layout, isChecked?View.VISIBLE:View.GONE);
				ResourceUtils.setVisibility(photoedit_roate_layout, !isChecked?View.VISIBLE:View.GONE);
				photoedit_image.setCropEnabled(isChecked);
				// Save the rotated image so it becomes the new base for resets
				if (isChanged) {
					// Runs on every check-state change, in either direction, whenever edits are
					// pending. It writes the shown bitmap at quality 100 on the UI thread.
					FileUtils.writeImage(((BitmapDrawable)photoedit_image.getDrawable()).getBitmap(), imag_path, 100);
					imag_path_or = imag_path;
					isChanged = false;
				}
			}
		});
    	photoedit_cancle.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
    	photoedit_confirm.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Intent intent = new Intent();
				// With no crop or rotation recorded, no path is returned, so the caller keeps its
				// own image.
				if (!isCrop && !isRoate) {
					setResult(RESULT_CANCELED, intent);
				}else {
					// The displayed bitmap is written again even after a crop, so rotations made
					// after the crop are included in the returned file.
					FileUtils.writeImage(((BitmapDrawable)photoedit_image.getDrawable()).getBitmap(), imag_path, 100);
					intent.putExtra("imag_path", imag_path);
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
    }
    
    /**
     * Each transform reads the currently shown bitmap, so successive rotations and flips
     * accumulate until reset or confirm.
     */
    private void setRoateListener() {
		photoedit_roate_reset.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				isChanged = false;
				isRoate = false;
				// Reloads the base file, dropping rotations since the last save. isCrop is left as
				// it was, so a crop kept in the base still counts on confirm.
				photoedit_image.startLoad(Uri.fromFile(new File(imag_path_or)), null);
				photoedit_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		});
		photoedit_roate_left.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Rotation runs off the UI thread. The new bitmap is displayed and the flags are
				// set only inside the posted UI Runnable, so they never run ahead of the view.
				ThreadPoolUtil.executeCachedThread(new Runnable() {
					@Override
					public void run() {
						tmpBit = ((BitmapDrawable)photoedit_image.getDrawable()).getBitmap();
						// The left button passes -90 and the right button passes +90 to the same
						// helper.
						tmpBit = PhotoUtils.rotateImage(tmpBit, -90);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								photoedit_image.setImageBitmap(tmpBit);
								isChanged = true;
								isRoate = true;
							}
						});
					}
				});
			}
		});
		photoedit_roate_right.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				ThreadPoolUtil.executeCachedThread(new Runnable() {
					@Override
					public void run() {
						tmpBit = ((BitmapDrawable)photoedit_image.getDrawable()).getBitmap();
						tmpBit = PhotoUtils.rotateImage(tmpBit, 90);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								photoedit_image.setImageBitmap(tmpBit);
								isChanged = true;
								isRoate = true;
							}
						});
					}
				});
			}
		});
		photoedit_roate_vertical.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				ThreadPoolUtil.executeCachedThread(new Runnable() {
					@Override
					public void run() {
						tmpBit = ((BitmapDrawable)photoedit_image.getDrawable()).getBitmap();
						// The vertical and horizontal flips differ only in these two arguments,
						// (1, -1) here and (-1, 1) below; flags are set as for rotation.
						tmpBit = PhotoUtils.reverseImage(tmpBit, 1, -1);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								photoedit_image.setImageBitmap(tmpBit);
								isChanged = true;
								isRoate = true;
							}
						});
					}
				});
			}
		});
		photoedit_roate_horizontal.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				ThreadPoolUtil.executeCachedThread(new Runnable() {
					@Override
					public void run() {
						tmpBit = ((BitmapDrawable)photoedit_image.getDrawable()).getBitmap();
						tmpBit = PhotoUtils.reverseImage(tmpBit, -1, 1);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								photoedit_image.setImageBitmap(tmpBit);
								isChanged = true;
								isRoate = true;
							}
						});
					}
				});
			}
		});
    }
    
    /**
     * Wires crop reset, crop confirm, and one radio button per aspect-ratio mode.
     */
    private void setCropListener() {
		photoedit_crop_reset.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Clears crop and pending-change flags but not isRoate, and reloads the base file.
				isCrop = false;
				isChanged = false;
				photoedit_image.startLoad(Uri.fromFile(new File(imag_path_or)), null);
				photoedit_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		});
		photoedit_crop_confirm.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The progress dialog stays up until one of the two SaveCallback methods dismisses
				// it.
				DialogUtil.showProgress(mContext, "正在裁剪...", false);
				// The crop is saved to the temp file. On success, that output is reloaded into the
				// view, so later rotations and further crops start from the cropped image.
				photoedit_image.startCrop(Uri.fromFile(new File(imag_path)), null, new SaveCallback() {
					@Override
					public void onSuccess(Uri outputUri) {
						photoedit_image.startLoad(outputUri, null);
						isChanged = true;
						isCrop = true;
						DialogUtil.dismissProgress();
					}
					@Override
					public void onError() {
						// On failure, the flags and the displayed image stay unchanged; only a
						// message is shown.
						showToast("裁剪失败");
						DialogUtil.dismissProgress();
					}
				});
			}
		});
		// Check-change listeners fire for both the button being unchecked and the one being
		// checked. Each listener applies its mode only on isChecked, so one selection sets the
		// mode once.
		photoedit_crop_free.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setCropMode(CropImageView.CropMode.FREE);
				}
			}
		});
		photoedit_crop_1_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// SQUARE serves the 1:1 button; the other ratio buttons map to the matching
					// RATIO_ mode.
					setCropMode(CropImageView.CropMode.SQUARE);	
				}
			}
		});
		photoedit_crop_2_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setCropMode(CropImageView.CropMode.RATIO_2_3);	
				}
			}
		});
		photoedit_crop_3_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setCropMode(CropImageView.CropMode.RATIO_3_2);	
				}
			}
		});
		photoedit_crop_3_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setCropMode(CropImageView.CropMode.RATIO_3_4);	
				}
			}
		});
		photoedit_crop_4_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setCropMode(CropImageView.CropMode.RATIO_4_3);	
				}
			}
		});
		photoedit_crop_16_9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setCropMode(CropImageView.CropMode.RATIO_16_9);	
				}
			}
		});
		photoedit_crop_9_16.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setCropMode(CropImageView.CropMode.RATIO_9_16);	
				}
			}
		});
    }
    
	/**
	 * A thin pass-through; all ratio listeners route through it to change the view's frame mode.
	 */
	private void setCropMode(CropImageView.CropMode mode) {
		photoedit_image.setCropMode(mode);
	}

    /**
     * Configures the crop frame, guides and handles before the first load. Modes start at FREE,
     * and the frame cannot be dragged below 100 dp.
     */
    private void initDate() {
    	photoedit_image.setCropMode(CropImageView.CropMode.FREE);
    	
    	photoedit_image.setFrameStrokeWeightInDp(1);
    	photoedit_image.setGuideStrokeWeightInDp(1);
    	photoedit_image.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
    	photoedit_image.setHandleSizeInDp(5);
    	photoedit_image.setTouchPaddingInDp(15);
    	photoedit_image.setMinFrameSizeInDp(100);
    	photoedit_image.setGuideShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
    	// Loads the incoming file, which is still the reset base at this point.
    	photoedit_image.startLoad(Uri.fromFile(new File(imag_path_or)), null);
    }
	
}
