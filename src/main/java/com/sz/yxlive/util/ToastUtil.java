/*
 * Shows a short toast from the application context, so callers need no activity. One overload
 * takes text, the other a string resource id.
 */
package com.sz.yxlive.util;

import android.widget.Toast;

import com.sz.yxlive.App;

/**
 * Short toasts shown with the application context.
 */
public class ToastUtil {

    public static void showToastWithoutContext(String text) {
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastWithoutContext(int resId) {
        Toast.makeText(App.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
