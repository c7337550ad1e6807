/*
 * Holds process-wide static state for the banner code, so nothing here is instantiated: the app
 * package name that both banner-fetching tasks send to the server, a shared image-loader handle,
 * display options, and parallel string arrays for banner images, app names, package names and
 * descriptions.
 */
package com.garledor;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConstantsBanner {
    private ConstantsBanner() {
    }

    public static class variables {
        public static String APP_NAME = "";

        public static void setappname(String _appname) {
            APP_NAME = _appname;
        }

        public static String getappname() {
            return APP_NAME;
        }
    }

    /**
     * Both banner tasks read this as their apppackagename parameter when they run, so it must be
     * set before they start.
     */
    public static String PACKAGE_NAME;

    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }

    public static class Extra {
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
        public static final String MENU_ITEMS = "com.nostra13.example.universalimageloader.MENU_ITEMS";
    }

    public static DisplayImageOptions options;
    public static Context mContext;
    /**
     * Evaluated once when the class is initialized, so every user shares the same loader
     * singleton.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    public static String[] IMAGES;

    public static boolean isloadcomplete = false;

    public static String[] imageListbenner;
    public static String[] appnamelistbanner;
    public static String[] apppackagtenamelistbenner;
    public static String[] MENU_ITEMS;
    public static String[] appdesclistbanner;
    public static int next = 0;

    public static boolean flg_bottom_img = false;

}
