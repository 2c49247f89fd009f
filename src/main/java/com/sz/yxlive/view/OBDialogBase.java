/*
 * A frameless dialog with a transparent window that shows one given view, stretched across the
 * screen between configurable paddings. showCenter and showBottom set the window's padding, full
 * width, wrapped height and gravity just before showing it.
 */
package com.sz.yxlive.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sz.yxlive.util.ViewUtil;

/**
 * A dialog without a frame that shows the view given to it, in the centre of the screen or along
 * its bottom edge.
 */
public class OBDialogBase extends Dialog {
    /**
     * 30dp on both sides by default, so a centred dialog stops short of the screen edges.
     */
    private int paddingLeft = ViewUtil.dp2px(30);
    private int paddingTop;
    private int paddingRight = ViewUtil.dp2px(30);
    private int paddingBottom;

    public OBDialogBase(Context context) {
        super(context);
        // Must come before any content is set, which is why it is done in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setDialogView(View view) {
        setContentView(view);
    }

    /**
     * The space between the screen's edges and the dialog.
     */
    public void padding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    private void show(int gravity) {
        Window window = getWindow();
        // The decor view's padding is the gap between the screen and the dialog, since the window
        // itself spans the full width.
        window.getDecorView().setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = gravity;
        window.setAttributes(lp);
        show();
    }

    public void showCenter() {
        show(Gravity.CENTER);
    }

    public void showBottom() {
        // A bottom sheet touches the left, right and bottom edges; the fields stay zero, so a
        // later showCenter on the same dialog keeps them too.
        paddingLeft = paddingRight = paddingBottom = 0;
        show(Gravity.BOTTOM);
    }
}
