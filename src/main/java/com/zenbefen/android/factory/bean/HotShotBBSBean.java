package com.zenbefen.android.factory.bean;

/**
 * A forum manager of the hotshot community; the code uses it only as a list element type.
 */
public class HotShotBBSBean {
}
