/*
 * Draws a solid light grey band below each child of a RecyclerView. The band's thickness is fixed
 * at construction by converting dp to pixels with the screen density. getItemOffsets reserves that
 * many pixels under every item, and onDraw fills them across the parent's width inside its
 * horizontal padding.
 */
package com.sz.yxlive.adapter.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal line under each row of a vertical list. Callers name the line's direction,
 * LinearLayoutManager.HORIZONTAL, as orientation.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    /**
     * Band thickness in pixels, never below 1.
     */
    private final int height;

    public RecycleViewDivider(Context context, int orientation) {
        this(context, orientation, 1);
    }

    protected RecycleViewDivider(Context context, int orientation, int heightDp) {
        // Truncating the dp-to-pixel product could give 0 on low densities, so Math.max raises it
        // to 1. For example, 1 dp at density 0.75 gives (int) 0.75 = 0, which becomes 1, while 8
        // dp at density 2.0 gives 16.
        height = Math.max(1, (int) (heightDp * context.getResources().getDisplayMetrics().density));
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The band spans the parent's padded width, not the child's, and runs from the child's
            // bottom down height pixels into the gap that getItemOffsets reserved.
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
