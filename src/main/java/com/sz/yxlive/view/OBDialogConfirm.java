/*
 * A confirm dialog whose content area holds a single text view for the question.
 */
package com.sz.yxlive.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A question with cancel and confirm buttons.
 */
public class OBDialogConfirm extends OBDialogCustom {
    private final TextView mTvContent;

    public OBDialogConfirm(Context context) {
        super(context);
        mTvContent = new TextView(context);
        // 15 sp, the unit setTextSize uses by default.
        mTvContent.setTextSize(15);
        setCustomView(mTvContent);
    }

    public void setTextContent(String content) {
        mTvContent.setText(content);
    }
}
