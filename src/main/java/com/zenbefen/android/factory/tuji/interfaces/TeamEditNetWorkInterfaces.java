package com.zenbefen.android.factory.tuji.interfaces;

/**
 * Results of TeamEditNetWorkManager's requests, delivered to the screen that started them.
 */
public interface TeamEditNetWorkInterfaces {

    void getContentInfo(String content);

    void onDeleteState(String state);

    void ErrorContentInfo(String err);

    void ErrorState();

    void onUpdateTitleAndAbstractState(String state);
}
