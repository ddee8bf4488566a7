package com.zenbefen.android.factory.images;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Bitmaps of the pictures picked for a hot-shot post.
 */
public class Bimp {
    public static List<Bitmap> selectBitmap = new ArrayList<Bitmap>();
}
