package com.sz.yxlive.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.yxlive.R;

/**
 * A dialog with a title, a content area and cancel and confirm buttons; both buttons close it
 * until given other listeners.
 */
public class OBDialogCustom extends OBDialogBase {
    private final TextView mTvTitle;
    public LinearLayout mLlContent;
    public TextView mTvCancel;
    public TextView mTvConfirm;

    public OBDialogCustom(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.ob_dialog_custom, null);
        mTvTitle = (TextView) view.findViewById(R.id.ob_dialog_tv_title);
        mLlContent = (LinearLayout) view.findViewById(R.id.ob_dialog_ll_content);
        mTvCancel = (TextView) view.findViewById(R.id.ob_dialog_tv_cancel);
        mTvConfirm = (TextView) view.findViewById(R.id.ob_dialog_tv_confirm);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        mTvCancel.setOnClickListener(close);
        mTvConfirm.setOnClickListener(close);
        setDialogView(view);
    }

    public void setTextTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the view into the content area, keeping the title and the buttons.
     */
    public void setCustomView(View view) {
        mLlContent.removeAllViews();
        mLlContent.addView(view);
    }
}
