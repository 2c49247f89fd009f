/*
 * ImageView sized from the screen width, not from its layout: the width is (screen width - 50) /
 * count, with count 3 by default, and the height equals the width unless setHeight sets it.
 * onMeasure ignores the parent's measure specs and reports these stored values.
 */
package com.sz.yxlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sz.yxlive.util.ViewUtil;

/**
 * 按屏幕宽度和每行个数计算宽度的ImageView，默认为正方形
 */
public class SquareImageView extends ImageView{

    private int mHeight;
    private int mWidth;
    private int width = 50;
    private int count = 3;//每一行的个数

    public SquareImageView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SquareImageView(Context context) {
        this(context, null);
        init();
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    private void init() {
        int screenWidth = ViewUtil.getScreenWidth();
        // This is integer division, so a screen width of 1080 gives (1080 - 50) / 3 = 343.
        mWidth = (screenWidth-width)/count;
        mHeight = mWidth;
    }

    public void setCount(int count) {
        this.count = count;
        int screenWidth = ViewUtil.getScreenWidth();
        mWidth = (screenWidth-width)/count;
        mHeight = mWidth;
        this.requestLayout();
    }

    public void setHeight(int height) {
        int screenWidth = ViewUtil.getScreenWidth();
        mWidth = (screenWidth-width)/count;
        // Only the height changes here, so the view stops being square until setCount resets it.
        mHeight = height;
        this.requestLayout();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth,mHeight);

    }

}
