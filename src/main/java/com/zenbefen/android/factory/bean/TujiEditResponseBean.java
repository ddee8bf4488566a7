package com.zenbefen.android.factory.bean;

/**
 * Target of TujiEditJsonUtil.parseDetailData; the code reads no member of it.
 */
public class TujiEditResponseBean {
}
