/*
 * Parses an HTML string into styled text, using the flag-taking overload on Android N and later
 * and the single-argument one on older versions.
 */
package com.sz.yxlive.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class MyHtmlUtil {

    public static Spanned fromHtml(String str) {
        Spanned resultStr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resultStr = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY, null, null);
        } else {
            resultStr = Html.fromHtml(str);
        }

        return resultStr;
    }
}
