/*
 * Reads the full display width in pixels from system resources, and holds a link string.
 */
package com.tellatix.manhairstylephotoeditor.a;

import android.content.res.Resources;

public class AppUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }


    public static String moreAppUrl =  "http://apps.example/more_app";
}
