/*
 * Loads filter and font asset names into static lists and applies a tone-curve filter from an
 * asset to a bitmap with GPUImage. The lists are process-wide state: initAcvArray and
 * initFontsArray clear and refill them, and getGPUImageBM expects a file name such as those
 * collected in fileName.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenbefen.android.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class PhotoEditProUtil {


    /**
     * nameList and fileName are filled in parallel, so index i in each refers to the same filter
     * asset.
     */
    public static List<String> nameList = new ArrayList<>();
    public static List<String> fileName = new ArrayList<>();
    public static List<String> fontsName = new ArrayList<>();

    //Assets目录下的acv文件读取
    public static void initAcvArray(Context context) {
        nameList.clear();
        fileName.clear();
        try {
            String[] strFile = context.getAssets().list("FilterResources");
            if (strFile.length > 0) {
                for (String str : strFile) {
                    fileName.add(str);
                    // Every asset name must contain an underscore, because the display name is the
                    // second underscore-separated part with ".acv" removed, so "01_Warm.acv" gives
                    // "Warm". A name without one makes split[1] throw an exception that the
                    // IOException catch does not handle.
                    String[] split = str.split("_");
                    String filterName = split[1].replace(".acv", "");
                    nameList.add(filterName);
                    LogUtil.d("滤镜排序>>>>>" + filterName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //Assets目录下的字体文件读取
    public static void initFontsArray(Context context) {
        fontsName.clear();
        // The empty entry keeps index 0 ahead of the asset names, which start at index 1.
        fontsName.add("");
        try {
            String[] strFile = context.getAssets().list("PhotoFonts");
            if (strFile.length > 0) {
                for (String str : strFile) {
                    fontsName.add(str);
                    LogUtil.d("字体排序>>>>>" + str);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建滤镜
     */
    public static Bitmap getGPUImageBM(Context context, Bitmap bm, String acvPath) {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        InputStream is = null;
        // If the curve file cannot be opened or read, the filter is applied without a loaded curve
        // file and the bitmap is still processed.
        try {
            is = context.getAssets().open("FilterResources/" + acvPath);
            filter.setFromCurveFileInputStream(is);
            is.close();
        } catch (IOException e) {
        }
        // bm is the source image, and the result is the bitmap GPUImage renders with the filter
        // applied.
        GPUImage mGPUImage = new GPUImage(context);
        mGPUImage.setImage(bm);
        mGPUImage.setFilter(filter);
        return mGPUImage.getBitmapWithFilterApplied();
    }

}
