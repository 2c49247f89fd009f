/*
 * A dialog showing only a spinner; touches outside it do not close it.
 */
package com.sz.yxlive.view;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner while something loads.
 */
public class OBDialogProgress extends OBDialogBase {

    public OBDialogProgress(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setDialogView(new ProgressBar(context));
    }
}
