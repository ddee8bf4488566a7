/*
 * Places one editable text overlay on the image at the intent's path and saves the composed
 * picture over that file. fillContent decodes the image into an OperateView sized to the bitmap,
 * and after layout it adds a default text object. Tapping that text opens an input dialog whose
 * result replaces the text. The font grid and colour strip, switched by the radio group, restyle
 * the overlay through setTextStyle, which reads the shared selectedFont and colorIndex fields.
 * Confirm renders the OperateView into a bitmap after a short delay, overwrites the file and
 * returns the path with RESULT_OK.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jarlen.photoedit.operate.OperateUtils;
import cn.jarlen.photoedit.operate.OperateView;
import cn.jarlen.photoedit.operate.TextObject;
import cn.jarlen.photoedit.utils.FileUtils;

import com.zenbefen.android.dialog.HGDialog;
import com.zenbefen.android.dialog.listener.InputDialogOkButtonClickListener;
import com.zenbefen.android.factory.adapter.ColorAdapter;
import com.zenbefen.android.factory.adapter.FontAdapter;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.PhotoEditProUtil;
import com.zenbefen.android.factory.util.SoftKeyboardStateUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Also acts as the radio group's listener, to switch between the font panel and the colour panel.
 */
public class PhotoEditProDetail3Activity extends PhotoEditProBaseActivity implements RadioGroup.OnCheckedChangeListener {
    private View rootLayout;
    private ImageView photoedit_image;
    private RelativeLayout photoedit_image_layer;
    private OperateView operateView;
    private ImageView photoedit_cancle;
    private ImageView photoedit_confirm;
    private LinearLayout photoedit_image_bottom;
    private String imag_path;

    private RadioGroup textRg;
    private RadioButton textFontRb;
    private RadioButton textColorRb;
    private View photoeditFontLayout;
    private View photoeditColorLayout;
    private RecyclerView photoedit_font_gridlayout;
    private RecyclerView colorRv;

    private OperateUtils operateUtils;
    /**
     * The one overlay that font and colour picks restyle; it is null until the runnable posted in
     * fillContent, or the input dialog, creates it.
     */
    private TextObject cur_TextOverLay = null;

    private String selectedFont = null;// 被选择的字体
    /**
     * Indices match positions in the colour strip, for example position 4 gives 0xFF588EEB; entry
     * 0 is overwritten in initFontsLayout.
     */
    private Integer[] fontColors = new Integer[]{Color.WHITE, Color.BLACK, 0xFF656565, 0xFF999999, 0xFF588EEB,0xFFDC4F65, 0xFF317737, 0xFF92834C,
            0xFF7E1D77, 0xFF1D7B7E,
            0xFF90B946};

    /**
     * Last text the user entered; it prefills the input dialog and starts empty, so the first
     * dialog shows only its hint.
     */
    private String watermarkText = "";
    /**
     * Content of the overlay created in fillContent before the user types anything.
     */
    private String watermarkDefaultText = "点击输入文字";

    private FontAdapter fontAdapter;

    private ColorAdapter colorAdapter;
    private List<Integer> fontColorList;
    /**
     * Starts at 0, so the first overlay is drawn white.
     */
    private int colorIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imag_path = getIntent().getStringExtra("imag_path");
        setContentView(R.layout.photoedit_detail3_layout);//设置布局文件
        initView();
        // Created after initView but before fillContent, whose posted runnable and dialog callback
        // call it.
        operateUtils = new OperateUtils(this);

        actionBar.setVisibility(View.GONE);
        fillContent();

    }

    private void initView(){

        rootLayout= findViewById(R.id.root_layout);
        photoedit_image=findViewById(R.id.photoedit_image);
        photoedit_image_layer=findViewById(R.id.photoedit_image_layer);
        photoedit_cancle = findViewById(R.id.photoedit_cancle);
        photoedit_confirm = findViewById(R.id.photoedit_confirm);
        photoedit_image_bottom = findViewById(R.id.photoedit_image_bottom);

        textRg=findViewById(R.id.photoedit_text_rg);
        textFontRb=findViewById(R.id.photoedit_text_font_rb);
        textColorRb=findViewById(R.id.photoedit_text_color_rb);
        photoedit_font_gridlayout=findViewById(R.id.photoedit_font_gridlayout);
        photoeditFontLayout=findViewById(R.id.photoedit_font_layout);
        photoeditColorLayout=findViewById(R.id.photoedit_color_layout);
        colorRv=findViewById(R.id.photoedit_color_rv);
        // 22 dp converted to pixels and used as the icon size for both radio buttons.
        int dp=Util.dip2px(22);
        ResourceUtils.setCompoundDrawables(textFontRb,dp,dp,1);
        ResourceUtils.setCompoundDrawables(textColorRb,dp,dp,1);
        initFontsLayout();
        setListener();
    }

    private void setListener(){
        textRg.setOnCheckedChangeListener(this);
        photoedit_cancle.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
        photoedit_confirm.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                DialogUtil.showProgress(mContext, "正在处理中...", false);
                // The save runs on the handler 300 ms later, after the progress dialog has been
                // requested.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        operateView.save();
                        // Captures what the view currently draws, overlay included, at its
                        // laid-out size.
                        Bitmap bm = getBitmapByView(operateView);
                        if(bm!=null){
                            // Overwrites the source image, and the same path goes back to the
                            // caller.
                            FileUtils.writeImage(bm, imag_path, 100);
                            Intent intent=new Intent();
                            intent.putExtra("imag_path",imag_path);
                            setResult(RESULT_OK,intent);
                            DialogUtil.dismissProgress();
                            finish();
                        }
                    }
                },300);
            }
        });

        // When the keyboard closes, the pickers hidden by the text-tap listener are shown again;
        // the opened callback does nothing.
        SoftKeyboardStateUtil softKeyboardStateUtil= new SoftKeyboardStateUtil(rootLayout);
        softKeyboardStateUtil.addSoftKeyboardStateListener(new SoftKeyboardStateUtil.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                ResourceUtils.setVisibility(photoedit_font_gridlayout,View.VISIBLE);
                ResourceUtils.setVisibility(colorRv,View.VISIBLE);
            }
        });

    }
    /**
     * Allocates an ARGB_8888 bitmap at the view's current size and draws the view into it; a width
     * or height of 0, as before layout, makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap getBitmapByView(View view) {
        Bitmap bmp = Bitmap
                .createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;
    }

    private void setTextStyle(TextObject textOverLay, String text) {
        // Index 0 maps to white because fontColors[0] holds a drawable resource id after
        // initFontsLayout, not a colour.
        if(colorIndex==0){
            textOverLay.setColor(Color.WHITE);
        }else{
            textOverLay.setColor(fontColors[colorIndex]);
        }
        // Null or empty text keeps the current content, which lets font and colour changes pass
        // null and restyle only.
        if(!TextUtils.isEmpty(text)){
            textOverLay.setText(text);
        }
        textOverLay.setTypeface(selectedFont);
        textOverLay.commit();
        // postInvalidate schedules a redraw so the committed style appears.
        operateView.postInvalidate();
    }

    private void fillContent() {
        Bitmap bitmap = BitmapFactory.decodeFile(imag_path);
        operateView = new OperateView(this, bitmap);
        // The view is given the bitmap's pixel size, so a 3000×4000 image makes a 3000×4000 view.
        LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
        operateView.setLayoutParams(layoutParams);
        photoedit_image_layer.addView(operateView);
        operateView.setMultiAdd(false);
        // Posting delays creation of the text object until the view has been attached to the
        // layout.
        operateView.post(new Runnable() {
            @Override
            public void run() {
                cur_TextOverLay = operateUtils.getTextObject(watermarkDefaultText, operateView, 5, 150, 100);
                // getTextObject may return null, and then no overlay is added.
                if (cur_TextOverLay != null) {
                    setTextStyle(cur_TextOverLay, watermarkDefaultText);
                    operateView.addItem(cur_TextOverLay);
                }
            }
        });
        operateView.setOnTextWatermarkListener(new OperateView.OnTextWatermarkListener() {
            @Override
            public void onClick() {
                // The pickers are hidden while the input dialog is open and come back when the
                // keyboard closes.
                ResourceUtils.setVisibility(photoedit_font_gridlayout,View.INVISIBLE);
                ResourceUtils.setVisibility(colorRv,View.INVISIBLE);
                showDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initFontsLayout() {
        PhotoEditProUtil.initFontsArray(mContext);
        // Fonts are laid out in three columns.
        photoedit_font_gridlayout.setLayoutManager(new GridLayoutManager(mContext, 3));
        fontAdapter = new FontAdapter(mContext);
        photoedit_font_gridlayout.setAdapter(fontAdapter);
        fontAdapter.appendData(PhotoEditProUtil.fontsName);
        fontAdapter.setFontChanger(new FontAdapter.FontChanger() {
            @Override
            public void changefont(String fontName) {
                selectedFont = fontName;
                if(cur_TextOverLay!=null){
                    setTextStyle(cur_TextOverLay, null);
                }
            }
        });

        // Arrays.asList wraps fontColors without copying it, so the set below also writes into
        // fontColors[0].
        fontColorList=Arrays.asList(fontColors);
        // The first swatch receives a drawable id instead of a colour, which is why setTextStyle
        // treats index 0 on its own.
        fontColorList.set(0, R.drawable.photoedit_bg);
        colorAdapter=new ColorAdapter(mContext,fontColorList);
        colorAdapter.setOnClickColorListener(new ColorAdapter.OnClickColorListener() {
            @Override
            public void onClickColor(int position) {
                colorIndex=position;
                setTextStyle(cur_TextOverLay,null);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRv.setLayoutManager(layoutManager);
        colorRv.setAdapter(colorAdapter);

        // The spacing value is in dp and is converted inside SpaceItemDecoration.
        photoedit_font_gridlayout.addItemDecoration(new SpaceItemDecoration(12));
    }

    /**
     * 设置水印文字
     */
    private void showDialog(){
        // The dialog is prefilled with the last entered text.
        new HGDialog.Builder(mContext)
                .setTitle("文字")
                .setDefaultInputHint("输入水印文字")
                .setDefaultInputText(watermarkText)
                .setInputDialogOkBtn(new InputDialogOkButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, final String s) {
                        watermarkText=s;
                        // With no item on the view a new overlay is built from the entered text;
                        // otherwise the existing overlay is restyled, and empty input leaves its
                        // text unchanged.
                        if(operateView.isEmpty()){
                            cur_TextOverLay = operateUtils.getTextObject(watermarkText, operateView, 5, 150, 100);
                            if (cur_TextOverLay != null) {
                                setTextStyle(cur_TextOverLay, watermarkText);
                                operateView.addItem(cur_TextOverLay);
                            }
                        }else{
                            setTextStyle(cur_TextOverLay,watermarkText);
                        }
                    }
                }).build().showInputDialog();

    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
        int mSpace;
        public SpaceItemDecoration(int space){
            // Converted from dp to pixels once, at construction.
            mSpace=Util.dip2px(space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Half the space on each side puts mSpace between neighbouring items and half of it at
            // the outer edges.
            outRect.left = mSpace/2;
            outRect.right =mSpace/2;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Shows the font panel or the colour panel and hides the other; any other checked id
        // changes nothing.
        if(checkedId==textFontRb.getId()){
            ResourceUtils.setVisibility(photoeditFontLayout,View.VISIBLE);
            ResourceUtils.setVisibility(photoeditColorLayout,View.GONE);
        }else if(checkedId==textColorRb.getId()){
            ResourceUtils.setVisibility(photoeditFontLayout,View.GONE);
            ResourceUtils.setVisibility(photoeditColorLayout,View.VISIBLE);
        }
    }
}
