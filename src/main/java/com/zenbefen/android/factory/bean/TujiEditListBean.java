package com.zenbefen.android.factory.bean;

/**
 * Target of TujiEditJsonUtil.parseListData; the code reads no member of it.
 */
public class TujiEditListBean {
}
