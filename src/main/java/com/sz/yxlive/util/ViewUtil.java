/*
 * Screen and layout helpers read from the application's resources.
 */
package com.sz.yxlive.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.yxlive.App;

public class ViewUtil {

    public static int getScreenWidth() {
        return App.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dp * App.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static View inflate(int layoutId, ViewGroup root) {
        // Uses the application context, so it needs no activity.
        return LayoutInflater.from(App.getInstance()).inflate(layoutId, root);
    }
}
