package com.sz.yxlive.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.sz.yxlive.util.ViewUtil;

/**
 * A white background with rounded corners.
 */
public class OBDrawable extends GradientDrawable {

    public OBDrawable() {
        setColor(Color.WHITE);
    }

    /**
     * Rounds all four corners by radius dp.
     */
    public OBDrawable cornerAll(int radius) {
        setCornerRadius(ViewUtil.dp2px(radius));
        return this;
    }
}
