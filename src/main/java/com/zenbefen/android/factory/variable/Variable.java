package com.zenbefen.android.factory.variable;

/**
 * App-wide values: screen size, directories, the signed-in user and device, location.
 * BaseApplication fills the screen size and the directories at start.
 */
public class Variable {
    /** Prefix of every module class name, trailing dot included. */
    public static final String GENERAL_PACKAGE_NAME = "com.zenbefen.android.factory.";

    public static int WIDTH = 720;
    public static int HEIGHT = 1280;

    /** Directories, each ending with "/". */
    public static String FILE_PATH = "";
    public static String IMAGE_EDIT = "";

    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_ID = "";
    public static String DEVICE_TOKEN = "";

    public static String LNG = "";
    public static String LAT = "";
    public static String LOCATION_PROVINCE_NAME = "";

    /** Delay in ms before a tab bar is rebuilt. */
    public static long DYNAMIC_TAB_DELAY = 300;

    public static boolean IS_DEBUG = false;
    public static boolean STATUSBAR_ALLOCHROMASIA = false;
}
