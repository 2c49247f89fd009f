/*
 * Takes a new payment password in a grid input and passes it as the "password" extra to
 * ConfirmPwActivity. This happens either as soon as the grid reports that input is finished, or
 * when the next button is tapped with at least six characters entered. onResume empties the grid,
 * so coming back from the confirm screen starts the entry over.
 */
package com.sz.yxlive.function.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.gridpasswordview.GridPasswordView;

/**
 * 设置支付密码
 *
 */
public class SetPwActivity extends BaseActivity implements View.OnClickListener{

    private GridPasswordView mPassWord;
    private TextView mNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.wallet_set_pw));
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The grid is cleared on every resume, including the return from ConfirmPwActivity, so an
        // earlier entry is not sent again.
        mPassWord.clearPassword();

    }
    private void initView() {
       mPassWord= findView(R.id.wallet_set_pw);
        mPassWord.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // Opens the confirm screen as soon as the grid is full, without waiting for the
                // button.
                Intent intent=new Intent(SetPwActivity.this,ConfirmPwActivity.class);
                intent.putExtra("password",psw);
                startActivity(intent);
            }
        });
        mNext= findView(R.id.wallet_set_pw_next_tv);
        mNext.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_set_pw;
    }


    @Override
    public void onClick(View v) {
        String pw=mPassWord.getPassWord();
        // An empty entry or one shorter than six characters shows a prompt instead of moving on.
        if (!TextUtils.isEmpty(pw)&&pw.length()>=6){
            Intent intent=new Intent(this,ConfirmPwActivity.class);
            intent.putExtra("password",pw);
            startActivity(intent);
        }else{
            ToastUtil.showToastWithoutContext("请输入六位数密码");
        }

    }
}
