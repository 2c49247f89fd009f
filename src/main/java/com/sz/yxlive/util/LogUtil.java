package com.sz.yxlive.util;

import android.util.Log;

import com.sz.yxlive.config.Constant;

/**
 * Logs under one tag, only while Constant.isDebug is set.
 */
public class LogUtil {
    private static final String TAG = "yxlive";

    public static void i(String msg) {
        if (Constant.isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (Constant.isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
