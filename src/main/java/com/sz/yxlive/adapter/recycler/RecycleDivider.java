package com.sz.yxlive.adapter.recycler;

import android.content.Context;

/**
 * A wide band under each row, setting cards apart.
 */
public class RecycleDivider extends RecycleViewDivider {

    public RecycleDivider(Context context, int orientation) {
        super(context, orientation, 8);
    }
}
