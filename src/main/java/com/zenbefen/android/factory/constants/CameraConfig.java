package com.zenbefen.android.factory.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The media of the hot-shot post being written: picture paths in order and the video path,
 * shared by the camera, the filter step and the edit screen.
 */
public class CameraConfig {
    public static List<String> allPictures = new ArrayList<String>();
    public static String video_url;
}
