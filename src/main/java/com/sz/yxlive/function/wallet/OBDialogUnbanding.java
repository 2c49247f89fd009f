/*
 * A two-choice dialog: the cancel text closes it, and the unbind text does only what the listener
 * passed to setListener does. The dialog does not dismiss itself after unbind, so that listener
 * must close it when needed.
 */
package com.sz.yxlive.function.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.view.OBDialogBase;

public class OBDialogUnbanding extends OBDialogBase {
    private Context mContext;

    private ImageView mIcon;
    private TextView mClose;
    private TextView mUnbanding;

    public OBDialogUnbanding(Context context) {
        super(context);

        mContext = context;
        initView();
    }

    private void initView() {

        View choose = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose, null);
        mClose = (TextView) choose.findViewById(R.id.dialog_choose_cancel);
        mUnbanding = (TextView) choose.findViewById(R.id.dialog_choose_unbanding);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setDialogView(choose);
        padding(0,0,0,0);
    }

    /**
     * Replaces any earlier click listener on the unbind text.
     */
    public void setListener(View.OnClickListener listener){
        mUnbanding.setOnClickListener(listener);
    }
}
