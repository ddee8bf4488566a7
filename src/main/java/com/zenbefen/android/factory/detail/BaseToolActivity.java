package com.zenbefen.android.factory.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jarlen.photoedit.utils.FileUtils;

import com.zenbefen.android.factory.PhotoEditProBaseActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modphotoedit.R;

/**
 * Base of the tool screens of the photo-edit tab: shows the picture of the "camera_path" extra
 * (titled with the activity's label) above the tool's buttons. Confirm writes the edited picture
 * over that file and returns its path under "camera_path"; cancel returns nothing.
 */
public abstract class BaseToolActivity extends PhotoEditProBaseActivity {
    /** The picture being edited, mutable. */
    protected Bitmap bitmap;
    protected ImageView imageView;
    protected FrameLayout content;
    protected LinearLayout toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("camera_path");
        setContentView(R.layout.photoedit_tool_layout, false);
        content = findViewById(R.id.photoedit_tool_content);
        toolBar = findViewById(R.id.photoedit_tool_bar);
        ((TextView) findViewById(R.id.photoedit_tool_title)).setText(getTitle());
        bitmap = BitmapFactory.decodeFile(imagePath).copy(Bitmap.Config.ARGB_8888, true);
        imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        content.addView(imageView);
        findViewById(R.id.photoedit_cancle).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.photoedit_confirm).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                onConfirm();
            }
        });
        initTool();
    }

    /** Sets up the tool's views and buttons. */
    protected abstract void initTool();

    /** The edited picture; the shown bitmap unless the tool draws elsewhere. */
    protected Bitmap getResult() {
        return bitmap;
    }

    protected void onConfirm() {
        FileUtils.writeImage(getResult(), imagePath, 100);
        finishWithResult();
    }

    protected void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("camera_path", imagePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** Puts view in place of the picture, centred, at the given size. */
    protected void setToolView(View view, int width, int height) {
        content.removeAllViews();
        content.addView(view, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    protected Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        toolBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** Where a touch on imageView falls on the picture, in picture pixels. */
    protected float[] toPicture(MotionEvent event) {
        Matrix inverse = new Matrix();
        imageView.getImageMatrix().invert(inverse);
        float[] point = {event.getX() - imageView.getPaddingLeft(), event.getY() - imageView.getPaddingTop()};
        inverse.mapPoints(point);
        return point;
    }

    /** Shows source with its colours passed through matrix. */
    protected void showColorMatrix(Bitmap source, ColorMatrix matrix) {
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
        imageView.invalidate();
    }

    /** view drawn at the picture's size. */
    protected Bitmap render(View view) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }
}
