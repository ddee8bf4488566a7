/*
 * Edits the description of one picture. The text field is pre-filled from the bundle's
 * Constants.Title, and the save menu turns grey while the field is empty. Saving posts the text as
 * an UPLOAD_TUJI_PIC_BRIEF event under sign, hides the keyboard and closes the screen.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;

/**
 * Describe:图片描述编辑界面
 */
public class TujiPicItemBriefActivity extends BaseSimpleActivity implements View.OnClickListener {

    private TextView save;
    private EditText et_brief;
    /**
     * Menu id under which the save text view is added and matched in onMenuClick.
     */
    private static final int SAVE = 1;
    boolean isInit;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("图片描述");
        save = Util.getNewTextView(mContext);
        save.setText("保存");
        save.setTextSize(17);
        save.setGravity(Gravity.CENTER);
        save.setTextColor(getResources().getColor(R.color.app_nav_second_text_uncheck));
        actionBar.addMenu(SAVE, save);
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        super.onMenuClick(menuId,view);
        switch (menuId) {
            case SAVE:
                // Save also works on an empty field; the grey color only signals emptiness and
                // does not block the post.
                EventUtil.getInstance().post(sign, "UPLOAD_TUJI_PIC_BRIEF",et_brief.getText().toString());
                Util.hideSoftInput(view);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = LayoutInflater.from(this).inflate(R.layout.layout_picbrief, null);
        setContentView(mView);
        et_brief = mView.findViewById(R.id.et_brief);

        String brief = bundle.getString(Constants.Title);
        if(!TextUtils.isEmpty(brief)){
            Util.setText(et_brief,brief);
        }

        // Runs once before the watcher is added, so the save color already matches the pre-filled
        // text; save must already exist from initActionBar.
        setMenuColor();

        et_brief.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit rechecks emptiness, so the color switches between the two states as
                // text appears or is removed.
                setMenuColor();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setMenuColor(){
        if(TextUtils.isEmpty(et_brief.getText().toString())){
            save.setTextColor(getResources().getColor(R.color.app_nav_second_text_uncheck));
        }else{
            save.setTextColor(getResources().getColor(R.color.app_nav_second_text));
        }
    }

    @Override
    public void onClick(View v) {

    }
}
