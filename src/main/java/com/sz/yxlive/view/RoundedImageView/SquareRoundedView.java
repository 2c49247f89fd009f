package com.sz.yxlive.view.RoundedImageView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A rounded image as tall as it is wide.
 */
public class SquareRoundedView extends RoundedImageView {

    public SquareRoundedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
