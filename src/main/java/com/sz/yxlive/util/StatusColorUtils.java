/*
 * Lets the activity's content extend under the status bar: layout flags on Lollipop and later, a
 * translucent status flag on KitKat, and no change on older versions.
 */
package com.sz.yxlive.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class StatusColorUtils {
    public static void setAppBarColor(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            // Fullscreen layout draws content behind the status bar, and setFitsSystemWindows then
            // pads the decor view so content is not covered.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            decorView.setFitsSystemWindows(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
            localLayoutParams.flags = ((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) | localLayoutParams.flags);
        }
    }

}
