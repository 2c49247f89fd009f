/*
 * Account security screen: shows the stored phone and opens ResetPasswordActivity from the
 * reset-password row. It sends no requests of its own.
 */
package com.sz.yxlive.function.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.function.common.BaseActivity;

public class SecurityActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_phone;
    private RelativeLayout rl_reset_password;

    @Override
    protected int getLayoutId() {
        return R.layout.act_security;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("账号安全");
        setShowBacking(true);
        initView();
    }

    private void initView() {
        tv_phone = findView(R.id.act_security_tv_phone);
        rl_reset_password = findView(R.id.act_security_rl_reset_password);
        tv_phone.setText(App.getLocalModel().getPhone());
        rl_reset_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.act_security_rl_reset_password:
                // A plain intent without extras; the password screen reads the phone from the
                // local model itself.
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
        }
    }
}
