/*
 * A dialog with a grid password field, used by ManageBankCardActivity to collect the payment
 * password. The constructor inflates the layout and asks for the soft keyboard. Entered digits
 * reach the caller only through the listener set by setOnPasswordChangedListener. setTypeAndPrice
 * fills two text labels and works at any time after construction.
 */
package com.sz.yxlive.function.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.view.OBDialogBase;
import com.sz.yxlive.view.gridpasswordview.GridPasswordView;

public class OBDialogVerifyPw extends OBDialogBase {
    private Context mContext;

    private TextView mClose, mType, mPrice;
    private GridPasswordView mPassWord;

    public OBDialogVerifyPw(Context context) {
        super(context);

        mContext = context;
        initView();
    }

    public void setTypeAndPrice(String type,String price){
        mType.setText(type);
        mPrice.setText(price);
    }

    private void initView() {

        View bank = LayoutInflater.from(mContext).inflate(R.layout.dialog_unbundling, null);
        mClose = (TextView) bank.findViewById(R.id.dialog_close_tv);
        mType = (TextView) bank.findViewById(R.id.dialog_wallet_sub_title_tv);
        mPrice = (TextView) bank.findViewById(R.id.dialog_wallet_three_title_tv);
        mPassWord = (GridPasswordView) bank.findViewById(R.id.wallet_ubandin_pw);

        //弹出dialog时弹出软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mPassWord, 0);
        // toggleSoftInput flips the current keyboard state, so what this pair of calls ends with
        // depends on whether the keyboard was already showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setDialogView(bank);
    }

    /**
     * onInputFinish fires once every cell has been filled, and that is where callers start
     * validation.
     */
    public void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener){
        mPassWord.setOnPasswordChangedListener(listener);
    }
}
