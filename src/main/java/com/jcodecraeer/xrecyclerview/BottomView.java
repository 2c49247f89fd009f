/*
 * Footer view that draws either a filled strip or, once setLast(true) is called, a text centered
 * between two horizontal lines. Every constructor measures that text at a fixed 28-pixel size into
 * strWidth and strHeight, and setLast uses strHeight to resize the view.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class BottomView extends TextView {
    private boolean isLast = false;//是否加载完毕

    private String text;
    private int textSize = 28;
    private int textColor = 0xffff0000;
    private float strWidth;
    private int strHeight;

    public BottomView(Context context) {
        super(context);
        reSetHeight(isLast);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reSetHeight(isLast);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        reSetHeight(isLast);
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
        // Needs layout params to be present already; the height becomes the text height plus 2, or
        // 1 pixel.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (isLast) {
            params.height = strHeight + 2;
        } else {
            params.height = 1;
        }
        setLayoutParams(params);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isLast) {
            drawBorderText(canvas);
        } else {
            // After setLast(false) the view is 1 pixel tall, so this rectangle is a thin strip
            // across its width.
            drawRectBorder(canvas);
        }
    }

    /**
     * 线
     *
     * @param canvas
     */
    private void drawRectBorder(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(0xff00ff00);
        int x = getMeasuredWidth();
        int y = getMeasuredHeight();
        canvas.drawRect(0, 0, x, y, paint);
    }

    private void reSetHeight(boolean isLast) {
        this.text = getContext().getString(R.string.nomore_loading);
        Paint pFont = new Paint();
        Rect rect = new Rect();
        pFont.setTextSize(textSize);
        this.strWidth = pFont.measureText(text);
        // Height comes from the first character only: a glyph 20 pixels tall gives strHeight 20
        // and a last-state height of 22.
        pFont.getTextBounds(text, 0, 1, rect);//确定文字高度
        strHeight = rect.height();
    }

    /**
     * 文字
     *
     * @param canvas
     */
    private void drawBorderText(Canvas canvas) {
        Paint p = new Paint();
        p.setTextSize(textSize);
        p.setAntiAlias(true);
        p.setColor(textColor);
        int x = getMeasuredWidth();

        // Example: width 300 and strWidth 100 give left 100 and right 200, so the lines span
        // 0..100 and 200..300, one pixel thick, at half the text height.
        float left = (x - strWidth) / 2;
        float right = left + strWidth;
        float y1 = (float) strHeight / 2;
        float y2 = (float) strHeight / 2 + 1;
        // A baseline at strHeight keeps the glyphs within the top strHeight pixels of the view,
        // which is strHeight+2 tall.
        int baseline = strHeight;

        canvas.drawRect(0, y1, left, y2, p);
        canvas.drawText(text, left, baseline, p);
        canvas.drawRect(right, y1, x, y2, p);

    }

}
