/*
 * Builds text with a foreground color applied to one character range, the color chosen by one of
 * four type constants.
 */
package com.sz.yxlive.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpannableUtils {

    public static final int COLORTYPE1 = 1;
    public static final int COLORTYPE2 = 2;
    public static final int COLORTYPE3 = 3;
    public static final int COLORTYPE4 = 4;

    /**
     * Colors characters start to end-1 of a new builder. A negative start, as indexOf gives for
     * text that is not there, colors nothing; other indices outside the string make setSpan throw.
     */
    public static SpannableStringBuilder getSpanStrBuilder(String str,int start,int end,int colortype)
    {
        SpannableStringBuilder style=new SpannableStringBuilder(str);
        // This default covers any colortype outside 1 to 4. Types 1 and 4 set the same RGB (88,
        // 207, 42), so only types 2 and 3 give other colors.
        int color =Color.argb(255,88,207,42);
        switch (colortype){
            case COLORTYPE1: color = Color.argb(255,88,207,42);break;
            case COLORTYPE2: color = Color.argb(255,247,88,88);break;
            case COLORTYPE3: color = Color.argb(255,50,50,50);break;
            case COLORTYPE4: color = Color.argb(255,88,207,42);break;

        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        if (start >= 0) {
            // With exclusive-exclusive bounds, text inserted later at either edge is not colored.
            // For example, "Total 5" with start 6 and end 7 colors only the 5.
            style.setSpan(colorSpan,start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return style;
    }

    public static SpannableStringBuilder getSpanStrBuilder(SpannableStringBuilder str, int start, int end, int colortype)
    {
        int color =Color.argb(255,88,207,42);
        switch (colortype){
            case COLORTYPE1: color = Color.argb(255,88,207,42);break;
            case COLORTYPE2: color = Color.argb(255,247,88,88);break;
            case COLORTYPE3: color = Color.argb(255,50,50,50);break;
            case COLORTYPE4: color = Color.argb(255,88,207,42);break;

        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Unlike the String overload, this one has no start check. The span is added to the
        // caller's own builder, and that same object is returned.
        str.setSpan(colorSpan,start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return str;
    }
}
