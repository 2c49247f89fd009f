package com.sz.yxlive.util;

import android.support.v4.content.ContextCompat;

import com.sz.yxlive.App;

/**
 * Resources read with the application context, so they work before any activity exists.
 */
public class ResourcesUtil {

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(App.getInstance(), colorResId);
    }

    public static String getString(int stringResId) {
        return App.getInstance().getString(stringResId);
    }
}
