/*
 * Draws a light grey one-pixel grid around RecyclerView cells. getItemOffsets reserves one pixel
 * to the right of and below every child, and onDraw paints into exactly that strip, so the lines
 * fall between cells rather than over their content.
 */
package com.sz.yxlive.adapter.recycler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One-pixel lines right of and under each cell of a grid.
 */
public class GridRecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Built once and reused by every onDraw pass; the constructor sets its colour.
     */
    private final Paint paint = new Paint();

    public GridRecycleViewDivider() {
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without these insets the next cell would begin at v.getRight(), and the rectangles drawn
        // below would cover its content.
        outRect.set(0, 0, 1, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // This line runs one pixel past the bottom to fill the corner where it meets the
            // horizontal line. For example, a cell from (0,0) to (100,50) gets x 100–101 and y
            // 0–51.
            c.drawRect(v.getRight(), v.getTop(), v.getRight() + 1, v.getBottom() + 1, paint);
            c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + 1, paint);
        }
    }
}
