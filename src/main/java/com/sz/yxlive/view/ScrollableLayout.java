package com.sz.yxlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The shop page's column: its head, the tabs and their pages, one under another.
 */
public class ScrollableLayout extends LinearLayout {
    private int clickHeadExpand;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * How far, in pixels, a tap on the head reaches down.
     */
    public void setClickHeadExpand(int expand) {
        clickHeadExpand = expand;
    }

    public int getClickHeadExpand() {
        return clickHeadExpand;
    }
}
