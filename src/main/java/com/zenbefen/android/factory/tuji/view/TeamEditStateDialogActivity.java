/*
 * Shows a full-screen page with the action bar hidden and a three-column grid of four fixed
 * labels, "0" to "3", laid out with a custom item decoration. onCreate inflates the layout and
 * then calls initView, which fills the list, sets up the grid and attaches the adapter.
 */
package com.zenbefen.android.factory.tuji.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.adapter.EditStateAdapter;
import com.zenbefen.android.factory.tuji.decoration.EditStateItemDecoration;

import java.util.ArrayList;

public class TeamEditStateDialogActivity extends BaseSimpleActivity {

    private RecyclerView rv_edit_state;
    private EditStateAdapter mEditStateAdapter;
    private GridLayoutManager mGridLayoutManager;
    private ArrayList<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_state);
        initView();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The action bar is both flagged as hidden and set to GONE, so it takes up no space above
        // the grid.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void initView() {
        // Adds the four labels "0", "1", "2" and "3" as the grid's only data.
        for (int i = 0; i < 4; i++) {
            list.add("" + i);
        }
        rv_edit_state = findViewById(R.id.rv_edit_state);
        // With 3 columns, the four items fill one full row, and the fourth item starts a second
        // row.
        mGridLayoutManager = new GridLayoutManager(mContext, 3);
        rv_edit_state.setLayoutManager(mGridLayoutManager);
        EditStateItemDecoration mItemDecoration = new EditStateItemDecoration();
        rv_edit_state.addItemDecoration(mItemDecoration);
        mEditStateAdapter = new EditStateAdapter(list);
        rv_edit_state.setAdapter(mEditStateAdapter);
    }

}
