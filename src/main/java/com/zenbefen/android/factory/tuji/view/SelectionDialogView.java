/*
 * Shows a side panel anchored to the bottom-right that holds two vertical lists of selectable
 * items, each under a header that collapses or expands it, plus Complete and Reset buttons. The
 * constructor only sets up the window, so bindViews must be called before the dialog is shown: it
 * inflates the layout, creates one adapter per list, wires the listeners and loads the data.
 * Complete passes both lists' combined result to the optional listener and then closes the dialog.
 * Reset clears both lists and notifies the listener but leaves the dialog open.
 */
package com.zenbefen.android.factory.tuji.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.adapter.SelectionDialogAdapter;
import com.zenbefen.android.factory.tuji.bean.SelectionDialogBean;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class SelectionDialogView extends Dialog {
    private TextView selection_complete, selection_reset;
    private SelectionDialogAdapter adapter, adapter2;
    private RecyclerView selection_recyclerview, selection_recyclerview2;
    private ImageView selection_close_iv, selection_close_iv2;
    private LinearLayout selection_button_ll;
    private View selection_center_line;
    /**
     * Each flag is true while its list is collapsed; both start false to match lists that are
     * visible after inflation.
     */
    private boolean isClicked = false,isClicked2=false;
    /**
     * The two header rows are public, unlike the other views, so code outside this class can reach
     * them once bindViews has run.
     */
    public RelativeLayout selection_top_rl,selection_top_rl2;

    public SelectionDialogView(Context context) {
        super(context, R.style.topic_search_dialog);
        Window window=getWindow();
        // setStatusBarColor and setNavigationBarColor need API 21, so the transparent-bar setup is
        // skipped on older devices.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Lets the content lay out behind the status and navigation bars, which are then made
            // transparent below.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        WindowManager.LayoutParams wl=window.getAttributes();
        // The panel is 70% of the stored screen width, truncated by the cast, so a width of 1080
        // gives 756, and it takes the full stored height.
        wl.width= (int) (Variable.WIDTH*0.7);
        wl.height=Variable.HEIGHT;
        // Bottom plus right gravity pins the panel to the right edge, so the screen's left 30%
        // stays uncovered.
        wl.gravity= Gravity.BOTTOM|Gravity.RIGHT;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.topic_search_anim);
    }

    private OnDialogClickListener onDialogClickListener;

    /**
     * Complete delivers the joined selection string; Reset carries no data because the adapters
     * have already been cleared when it fires.
     */
    public interface OnDialogClickListener {
        void onComplete(String str);

        void onReset();
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * Both adapters get the same isChoosed flag. Each call inflates a fresh layout and builds new,
     * empty adapters, so earlier data is not kept.
     */
    public void bindViews(List<SelectionDialogBean> list,List<SelectionDialogBean> list2,boolean isChoosed) {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.list_selection, null));
        selection_complete = findViewById(R.id.selection_complete);
        selection_reset = findViewById(R.id.selection_reset);
        selection_top_rl = findViewById(R.id.selection_top_rl);
        selection_top_rl2=findViewById(R.id.selection_top_rl2);
        selection_close_iv = findViewById(R.id.selection_close_iv);
        selection_close_iv2=findViewById(R.id.selection_close_iv2);
        selection_recyclerview = findViewById(R.id.selection_recyclerview);
        selection_recyclerview2=findViewById(R.id.selection_recyclerview2);
        selection_center_line = findViewById(R.id.selection_center_line);
        selection_button_ll = findViewById(R.id.selection_button_ll);
        adapter = new SelectionDialogAdapter(getContext(),isChoosed);
        adapter2 = new SelectionDialogAdapter(getContext(),isChoosed);
        selection_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        selection_recyclerview.setAdapter(adapter);
        selection_recyclerview.setNestedScrollingEnabled(false);
        selection_recyclerview2.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        selection_recyclerview2.setAdapter(adapter2);
        selection_recyclerview2.setNestedScrollingEnabled(false);
        // setListener has to run after the findViewById calls, because it attaches handlers to
        // those views and would fail on null fields.
        setListener();
        // A null or empty list just leaves that adapter with no rows.
        if (list!= null && list.size() > 0){
            adapter.appendData(list);
        }
        if (list2!= null && list2.size() > 0){
            adapter2.appendData(list2);
        }
    }

    private void setListener() {


        selection_top_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap hides the list and shows the pull-down icon; the next tap shows it
                // again with the expand icon.
                if (!isClicked) {
                    selection_recyclerview.setVisibility(View.GONE);
                    ThemeUtil.setImageResource(selection_close_iv, R.drawable.btn_pulldown);
                    isClicked = true;
                } else {
                    selection_recyclerview.setVisibility(View.VISIBLE);
                    ThemeUtil.setImageResource(selection_close_iv, R.drawable.btn_expand);
                    isClicked = false;
                }
            }
        });

        // The second header toggles only the second list, tracked by its own flag, so each section
        // collapses on its own.
        selection_top_rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClicked2) {
                    selection_recyclerview2.setVisibility(View.GONE);
                    ThemeUtil.setImageResource(selection_close_iv2, R.drawable.btn_pulldown);
                    isClicked2 = true;
                } else {
                    selection_recyclerview2.setVisibility(View.VISIBLE);
                    ThemeUtil.setImageResource(selection_close_iv2, R.drawable.btn_expand);
                    isClicked2 = false;
                }
            }
        });




        //完成
        selection_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result string joins both lists' choices. The listener is optional, and the
                // dialog closes whether or not one is set.
                String str = adapter.complete() + adapter2.complete();
                if (onDialogClickListener != null) {
                    onDialogClickListener.onComplete(str);
                }

                dismiss();
            }
        });

        //重置
        selection_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are cleared together, and the listener is told only after both resets
                // are done.
                adapter.reset();
                adapter2.reset();

                if (onDialogClickListener != null) {
                    onDialogClickListener.onReset();
                }
            }
        });
    }


}
