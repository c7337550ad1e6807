package com.utils;

/**
 * State shared between the editing screens.
 */
public class ContentUtill {
    /** True while the trimming screen is open over the slow-motion screen. */
    public static boolean is_triming = false;
}
