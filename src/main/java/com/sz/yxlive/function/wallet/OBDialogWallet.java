/*
 * An information dialog that shows a plain-text title and an HTML-formatted explanation, both
 * given to the constructor. Its only action is the close text, which dismisses it.
 */
package com.sz.yxlive.function.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.util.MyHtmlUtil;
import com.sz.yxlive.view.OBDialogBase;

public class OBDialogWallet extends OBDialogBase {
    private Context mContext;

    private ImageView mIcon;
    private TextView mClose;
    private TextView mExplain,mTitle;

    public OBDialogWallet(Context context,String title,String explain) {
        super(context);

        mContext = context;
        // initView takes explain first and title second, the reverse of the constructor's order.
        initView(explain, title);
    }

    private void initView(String explain, String title) {

        View wallet = LayoutInflater.from(mContext).inflate(R.layout.dialog_wallet, null);
        mClose = (TextView) wallet.findViewById(R.id.dialog_wallet_close_tv);
        mTitle = (TextView) wallet.findViewById(R.id.dialog_wallet_title_tv);
        mExplain = (TextView) wallet.findViewById(R.id.dialog_wallet_explain_tv);
        // The explanation is parsed as HTML so its markup is rendered, while the title is set as
        // plain text.
        mExplain.setText(MyHtmlUtil.fromHtml(explain));
        mTitle.setText(title);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setDialogView(wallet);
    }
}
