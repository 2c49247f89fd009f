/*
 * Password-change form: shows the stored phone, reads the current, new and confirmation passwords,
 * and validates them. When validation passes it posts the current and new password to
 * "user/personal/updatePassword". On a successful result it shows a toast and closes; on a failed
 * one the form stays open.
 */
package com.sz.yxlive.function.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_phone;
    private ClearEditText cet_password;
    private ClearEditText cet_new_password;
    private ClearEditText cet_confirm_passowrd;
    private TextView tv_submit;
    private String password;
    private String newPassowrd;
    private String confirmPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.act_reset_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText("修改密码");
        setShowBacking(true);
        initView();
    }

    private void initView() {
        tv_phone = findView(R.id.act_reset_password_tv_phone);
        cet_password = findView(R.id.act_reset_password_cet_password);
        cet_new_password = findView(R.id.act_reset_password_cet_newPassword);
        cet_confirm_passowrd = findView(R.id.act_reset_password_cet_confirm_password);
        tv_submit = findView(R.id.act_reset_password_tv_submit);
        tv_submit.setOnClickListener(this);
        tv_phone.setText(App.getLocalModel().getPhone());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_reset_password_tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // All three fields are trimmed, so surrounding spaces are neither validated nor sent.
        password = cet_password.getText().toString().trim();
        newPassowrd = cet_new_password.getText().toString().trim();
        confirmPassword = cet_confirm_passowrd.getText().toString().trim();
        if (checkPassword()) {
            Map<String, String> map = new HashMap<>();
            // The confirmation is not sent; it only has to equal the new password in
            // checkPassword.
            map.put("password", password);
            map.put("newPassword", newPassowrd);
            RequestMode model = new RequestMode("user/personal/updatePassword", map, 100);
            api.requestData(this, model);

        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false, e.g. an
     * empty current password hides a mismatch; the format rule applies only after both new fields
     * match.
     */
    private boolean checkPassword() {
        if (StringUtil.isNull(password)) {
            ToastUtil.showToastWithoutContext("当前密码不能为空");
        } else if (StringUtil.isNull(newPassowrd)) {
            ToastUtil.showToastWithoutContext("新密码不能为空");

        } else if (StringUtil.isNull(confirmPassword)) {
            ToastUtil.showToastWithoutContext("确认密码不能为空");
        } else if (!confirmPassword.equals(newPassowrd)) {
            ToastUtil.showToastWithoutContext("两次输入的新密码不一致");
        } else if (!StringUtil.isLegalPassword(newPassowrd)) {
            ToastUtil.showToastWithoutContext("新密码格式不对");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Only success closes the screen; otherwise the typed values stay for another try.
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            ToastUtil.showToastWithoutContext("密码修改成功");
            finish();
        }
    }
}
