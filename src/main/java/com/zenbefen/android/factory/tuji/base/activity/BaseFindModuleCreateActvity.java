/*
 * Creation-page base that builds the shared TeamEditNetWorkManager with itself as the callback
 * receiver. All callbacks are empty here, so a subclass overrides only the results it handles.
 */
package com.zenbefen.android.factory.tuji.base.activity;

import android.os.Bundle;

import com.zenbefen.android.factory.tuji.interfaces.TeamEditNetWorkInterfaces;
import com.zenbefen.android.factory.tuji.util.TeamEditNetWorkManager;

public class BaseFindModuleCreateActvity<T> extends BaseFindModuleActivity<T> implements TeamEditNetWorkInterfaces {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager reports content, delete and update results back through the callback methods
        // below.
        teamEditNetWorkManager = new TeamEditNetWorkManager(mContext,this);
    }


    @Override
    public void getContentInfo(String content) {

    }

    @Override
    public void onDeleteState(String state) {

    }

    @Override
    public void ErrorContentInfo(String err) {

    }

    @Override
    public void ErrorState() {

    }

    @Override
    public void onUpdateTitleAndAbstractState(String state) {

    }

}
