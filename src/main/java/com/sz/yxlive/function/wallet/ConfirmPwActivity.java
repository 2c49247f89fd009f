/*
 * Second step of setting the payment password: the first entry arrives in the "password" extra,
 * and the user retypes six digits in a password grid. Pressing done checks the length and compares
 * the retyped password with the first entry. On a match, it sends updatePaymentPassword with a
 * stored verify code. A success reply opens WalletActivity.
 */
package com.sz.yxlive.function.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.SPUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.gridpasswordview.GridPasswordView;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认密码
 */

public class ConfirmPwActivity extends BaseActivity implements View.OnClickListener {

    private GridPasswordView mPassWord;
    private TextView mDone;
    /**
     * The first entry, passed in the "password" extra; onClick compares the retyped password with
     * it.
     */
    private String mOldPw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.wallet_confirm_pw));

        getPassWord();
        initView();
    }

    private void getPassWord() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            mOldPw = intent.getExtras().getString("password");
        }
    }

    private void done(String pw){
        Map<String, String> params = new HashMap<>();
        // The verify code is read through SPUtil. Both password fields carry the same value,
        // because onClick has already compared the two entries.
        params.put("verifyCode", SPUtil.getVerifyCode());
        params.put("paymentPassword", pw);
        params.put("paymentPasswordAgain", pw);
        RequestMode mode = new RequestMode("personal/oneself/updatePaymentPassword",
                params,
                0);
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        //200 - 成功
        if(model.getReturnResult()==RequestConfig.RESULT_CODE_SUCCESS){
            // Only a success result opens WalletActivity; on any other result the screen stays as
            // it is.
            startActivity(new Intent(this,WalletActivity.class));
        }
    }


    private void initView() {
        mPassWord = findView(R.id.wallet_set_pw_done);
        mDone = findView(R.id.wallet_set_pw_done_tv);
        mDone.setOnClickListener(this);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.act_confirm_pw;
    }

    @Override
    public void onClick(View v) {
        String pw = mPassWord.getPassWord();
        // Empty input or input shorter than six characters is rejected. mDone is the only view
        // given this listener here, so this runs only for the done button.
        if (TextUtils.isEmpty(pw) || pw.length() < 6) {
            ToastUtil.showToastWithoutContext("请输入六位数密码");
            return;
        }
        if (mOldPw.equals(pw)) {
            done(pw);
        }else {
            ToastUtil.showToastWithoutContext("两次输入的密码不一致");
        }
    }
}
