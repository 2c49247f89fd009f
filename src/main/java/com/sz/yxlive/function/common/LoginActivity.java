/*
 * Login screen: initView makes the status bar transparent and wires the click handlers. login
 * checks an 11-character phone and a password of at least 6 characters, then sends them through
 * api as request LOGIN. On a successful result, refresh replaces the stored LocalModel, posts
 * LOGIN_SUCCESS, sets the JPush alias and closes the screen. The register and reset-password
 * buttons both open RegisterActivity and differ only in the type extra they pass.
 */
package com.sz.yxlive.function.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.LocalModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.event.EnumEventTag;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.eventbus.OBEventManager;
import com.sz.yxlive.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <des>登录</des>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The requestCode attached to the login request.
     */
    private static final int LOGIN = 100;
    private ImageView iv_toggle;//控制显示
    private ClearEditText cet_phone, cet_password;
    private TextView tv_login;
    /**
     * Whether the password is currently shown as plain text; each tap on the toggle flips it
     * together with the input type and icon.
     */
    private boolean isVisible = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        //状态栏透明，内容延伸到状态栏下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT); //将状态栏设置为透明
        }
        ImageView iv_back = findView(R.id.act_login_iv_back);
        TextView tv_register = findView(R.id.act_login_tv_register);
        cet_phone = findView(R.id.act_login_cet_phone);
        cet_password = findView(R.id.act_login_cet_password);
        iv_toggle = findView(R.id.act_login_iv_toggle);
        TextView tv_reset_password = findView(R.id.act_login_tv_reset_password);
        tv_login = findView(R.id.act_login_tv_login);

        iv_back.setOnClickListener(this);
        iv_toggle.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_reset_password.setOnClickListener(this);
        tv_register.setOnClickListener(this);

        cet_phone.addTextChangedListener(new editTextWatcher());
        cet_password.addTextChangedListener(new editTextWatcher());
    }

    /**
     * Highlights the login button only when both trimmed lengths pass the same checks as login: an
     * 11-character phone with a 6-character password turns it to the main color, while a
     * 10-character phone leaves it gray.
     */
    private void changeLoginBg() {
        String phone = cet_phone.getText().toString().trim();
        String pwd = cet_password.getText().toString().trim();
        if (phone.length() == 11 && pwd.length() >= 6) {
            tv_login.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_rectangle_main_color_solid));
            return;
        }
        tv_login.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_rectangle_gray_solid));
    }

    @Override
    public void onClick(View v) {
        // One intent is built for every click, but only the register and reset branches use it.
        Intent intent = new Intent(this, RegisterActivity.class);
        switch (v.getId()) {
            case R.id.act_login_iv_back:
                finish();
                break;
            case R.id.act_login_iv_toggle:
                if (isVisible) {
                    // Both states need the text class plus their password variation.
                    cet_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_toggle.setImageResource(R.drawable.icon_hide);
                    isVisible = false;
                } else {
                    cet_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_toggle.setImageResource(R.drawable.icon_click);
                    isVisible = true;
                }
                // Puts the cursor back at the end after the input type change.
                cet_password.setSelection(cet_password.getText().toString().length());//设置输入框光标在最后
                break;
            case R.id.act_login_tv_login:
                login();
                break;
            case R.id.act_login_tv_register:
                intent.putExtra(RegisterActivity.TYPE, RegisterActivity.TYPE_REGISTER);
                startActivity(intent);
                break;
            case R.id.act_login_tv_reset_password:
                intent.putExtra(RegisterActivity.TYPE, RegisterActivity.TYPE_RESET_PASSWORD);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void login() {
        String phone = cet_phone.getText().toString().trim();
        String password = cet_password.getText().toString().trim();
        // Lengths are measured after trimming, so surrounding spaces don't count; only the length
        // is checked, not whether the characters are digits.
        if (phone.length() != 11) {
            ToastUtil.showToastWithoutContext(R.string.phone_format_error);
        } else if (password.length() < 6) {
            ToastUtil.showToastWithoutContext(R.string.password_format_error);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("password", password);
            map.put("platformKey", "xiongdiniu_android_personal");
            RequestMode model = new RequestMode("user/personal/login", map, LOGIN);
            model.setMethod("POST");
            api.requestData(this, model);
        }
    }

    @Override
    public void refresh(BaseModel baseModel, int requestCode) {
        // super already shows a toast for a failure code or handles relogin, so this override only
        // adds the success path.
        super.refresh(baseModel, requestCode);
        if (baseModel.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            ToastUtil.showToastWithoutContext(baseModel.getReturnDetail());
            LocalModel model = JsonUtil.json2Object(baseModel.getReturnData(), LocalModel.class);
            // All stored rows are deleted before the save, so the new user is the only LocalModel
            // kept.
            LocalModel.deleteAll(LocalModel.class);
            model.save();
            // The enum's ordinal is posted as the event value, so reordering EnumEventTag changes
            // what listeners receive.
            OBEventManager.post(EnumEventTag.LOGIN_SUCCESS.ordinal());
            setJPushTagAndAlias(model);//设置别名
            finish();
        }
    }

    private void setJPushTagAndAlias(LocalModel model) {
        // The alias is the model's send id; the callback ignores the result.
        JPushInterface.setAlias(this, model.getSendId(), new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {

            }
        });
    }

    private class editTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
