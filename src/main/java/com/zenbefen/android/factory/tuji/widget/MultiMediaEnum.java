/*
 * Kind of a media entry, with an int code and the MediaStore columns and URIs used to query each
 * kind. The static arrays are indexed by that code: index 0 holds the image entry and 1 the video
 * entry, so contentUri[VIDEO.value()] is the video collection.
 */
package com.zenbefen.android.factory.tuji.widget;

import android.net.Uri;
import android.provider.MediaStore;

public enum MultiMediaEnum {
    IMAGE(0), VIDEO(1);

    /**
     * Both projections list their columns in the same order, so either cursor can be read by the
     * same positions: path, display name, date added, row id.
     */
    public static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID
    };

    public static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media._ID
    };

    public static final Uri[] contentUri = {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    };

    public static final Uri[] thumbnailUri = {
            MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI
    };

    /**
     * Column in each thumbnail table that refers back to the media row, paired by index with
     * thumbnailUri.
     */
    public static final String[] thumbnailSelection = {
            MediaStore.Images.Thumbnails.IMAGE_ID,
            MediaStore.Video.Thumbnails.VIDEO_ID
    };

    public static final String[] thumbnailProjection = {
            MediaStore.Images.Thumbnails._ID,
            MediaStore.Video.Thumbnails._ID
    };

    private int value = 0;

    private MultiMediaEnum(int value) {
        this.value = value;
    }

    /**
     * Overloads the generated valueOf(String); codes other than 0 and 1 give null rather than an
     * exception.
     */
    public static MultiMediaEnum valueOf(int value) {    //    手写的从int到enum的转换函数
        switch (value) {
            case 0:
                return IMAGE;
            case 1:
                return VIDEO;
            default:
                return null;
        }
    }

    public int value() {
        return this.value;
    }

    /**
     * Same mapping as valueOf(int): 0 gives the image columns, 1 the video columns, anything else
     * null.
     */
    public static String[] getMediaProjection(int type) {
        switch (type) {
            case 0:
                return IMAGE_PROJECTION;
            case 1:
                return VIDEO_PROJECTION;
            default:
                return null;
        }
    }
}
