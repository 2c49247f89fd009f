/*
 * Runs one screen for both account registration and password reset, chosen by the "type" intent
 * extra, which defaults to register. On creation it asks the server for an image captcha. The
 * returned captchaId is kept in randomCode and sent back with the SMS code request, together with
 * the typed image code. Four text watchers attach or detach the submit click listener, so submit
 * responds only while the phone has 11 characters, the password at least 6, and the SMS and image
 * codes 4 each. Every server reply comes back through refresh, keyed by request code. Success
 * finishes the screen, some failures reload the captcha, and a sent SMS starts a 60-second
 * countdown on the send button.
 */
package com.sz.yxlive.function.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.UserAgreementModel;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.home.WebViewActivity;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request codes passed with each RequestMode; refresh switches on them to route each reply, so
     * the four values must stay distinct.
     */
    public static final int REQUEST_REGISTER = 100;
    public static final int REQUEST_RESET = 200;
    public static final int REQUEST_QRIMAGE = 300;
    public static final int REQUEST_VERIFYCODE = 400;

    public static final int TYPE_RESET_PASSWORD = 0;
    public static final int TYPE_REGISTER = 1;
    public static final String TYPE = "type";

    /**
     * Static, so it is shared by every instance of this screen and overwritten by whichever
     * instance ran getIntentData last.
     */
    public static int type;// 0为重置密码，1为注册

    private TextView tv_submit;
    private ClearEditText cet_phone;
    private ClearEditText cet_password;
    private ClearEditText cet_iv_code;
    private ImageView iv_refresh;
    private ClearEditText cet_verifycode;
    private TextView tv_get_verifycode;
    private CountDownTimer timer;
    private CheckBox cb_protocol;
    private ImageView iv_toggle;
    private TextView tv_protocol;
    private LinearLayout ll_protocol;

    private String phone;
    private String verifyCode;
    private String password;
    private String imgCode;

    /**
     * Tracks whether the password is shown in plain text; it starts false to match the hidden
     * input the first toggle click switches away from.
     */
    private boolean isVisiable = false;
    /**
     * Holds the captchaId from the latest REQUEST_QRIMAGE reply; getVerifyCode sends it alongside
     * the typed image code.
     */
    private String randomCode = "";

    private TextView tv_top_info;
    private ImageView iv_top_back;
    private ImageView iv_imageCode;

    @Override
    protected int getLayoutId() {
        return R.layout.act_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initView, which reads type to pick the title and to hide the agreement
        // row.
        getIntentData();
        initView();
        getImageCode();
    }

    private void getIntentData() {
        type = getIntent().getIntExtra(TYPE, TYPE_REGISTER);
    }

    private void initView() {
        // On API 21 and above, content is laid out behind the status bar and the bar is made
        // transparent, so the custom top bar (back arrow and title) draws under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow()
                    .getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        tv_submit = findView(R.id.act_register_tv_submit);
        cet_phone = findView(R.id.act_register_cet_phone);
        cet_password = findView(R.id.act_register_cet_password);
        cet_iv_code = findView(R.id.act_register_cet_iv_code);
        cet_verifycode = findView(R.id.act_register_cet_verifycode);
        tv_get_verifycode = findView(R.id.act_register_tv_get_verifycode);
        iv_refresh = findView(R.id.act_register_iv_refresh);
        cb_protocol = findView(R.id.act_register_cb);
        tv_protocol = findView(R.id.act_register_tv_protocol);
        ll_protocol = findView(R.id.act_register_ll_protocol);
        iv_imageCode = findView(R.id.act_register_iv_iv_code);
        iv_top_back = findView(R.id.act_register_top_back);
        tv_top_info = findView(R.id.act_register_top_info);
        iv_toggle = findView(R.id.act_register_iv_toggle);

        iv_top_back.setOnClickListener(this);
        iv_toggle.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_get_verifycode.setOnClickListener(this);
        // The submit listener set a few lines above stays attached until one of the four fields is
        // first edited; only then do the watchers start gating it.
        iv_refresh.setOnClickListener(this);

        // Reset mode hides the agreement row, which matches submitData checking the checkbox only
        // for registration.
        if (type == TYPE_RESET_PASSWORD) {
            tv_submit.setText("");
            tv_top_info.setText("找回密码");
            ll_protocol.setVisibility(View.GONE);
        } else if (type == TYPE_REGISTER) {
            tv_submit.setText("");
            tv_top_info.setText("注册");
        }

        cet_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each watcher reads the other three fields trimmed, but takes its own field's length
            // from the untrimmed Editable. Example: phone 11, password "abc123" (6), SMS code 4,
            // image code 3 detaches submit; typing a fourth image digit reattaches it.
            @Override
            public void afterTextChanged(Editable s) {
                // Writes into the shared phone/password/verifyCode/imgCode fields as a side
                // effect; submitData and getVerifyCode re-read the views anyway.
                password = cet_password.getText().toString().trim();
                verifyCode = cet_verifycode.getText().toString().trim();
                imgCode = cet_iv_code.getText().toString().trim();

                if (password.length() >= 6 && s.length() == 11 && verifyCode.length() == 4 && imgCode.length() == 4) {
                    tv_submit.setOnClickListener(RegisterActivity.this);
                } else {
                    tv_submit.setOnClickListener(null);
                }
            }
        });

        cet_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same gate as the phone watcher, with the password's own length taken from s and
            // needing at least 6.
            @Override
            public void afterTextChanged(Editable s) {
                phone = cet_phone.getText().toString().trim();
                verifyCode = cet_verifycode.getText().toString().trim();
                imgCode = cet_iv_code.getText().toString().trim();

                if (phone.length() == 11 && verifyCode.length() == 4 && imgCode.length() == 4 && s.length() >= 6) {
                    tv_submit.setOnClickListener(RegisterActivity.this);
                } else {
                    tv_submit.setOnClickListener(null);
                }
            }
        });

        cet_verifycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same gate, with the SMS code's own length taken from s and needing exactly 4.
            @Override
            public void afterTextChanged(Editable s) {
                phone = cet_phone.getText().toString().trim();
                password = cet_password.getText().toString().trim();
                imgCode = cet_iv_code.getText().toString().trim();

                if (phone.length() == 11 && password.length() >= 6 && imgCode.length() == 4 && s.length() == 4) {
                    tv_submit.setOnClickListener(RegisterActivity.this);
                } else {
                    tv_submit.setOnClickListener(null);
                }
            }
        });

        cet_iv_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same gate, with the image code's own length taken from s and needing exactly 4.
            @Override
            public void afterTextChanged(Editable s) {
                phone = cet_phone.getText().toString().trim();
                password = cet_password.getText().toString().trim();
                verifyCode = cet_verifycode.getText().toString().trim();

                if (phone.length() == 11 && password.length() >= 6 && verifyCode.length() == 4 && s.length() == 4) {
                    tv_submit.setOnClickListener(RegisterActivity.this);
                } else {
                    tv_submit.setOnClickListener(null);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_register_top_back:
                finish();
                break;
            case R.id.act_register_iv_refresh://点击刷新验证码
                getImageCode();
                break;
            case R.id.act_register_tv_get_verifycode://获取验证码
                getVerifyCode();
                break;
            // Hiding sets the text class combined with the password variation. Showing sets only
            // the visible-password variation. The icon swaps to match.
            case R.id.act_register_iv_toggle: // 点击小眼睛
                if (isVisiable) {
                    cet_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_toggle.setImageResource(R.drawable.icon_hide);

                    isVisiable = false;

                } else {
                    cet_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_toggle.setImageResource(R.drawable.icon_click);

                    isVisiable = true;
                }
                break;

            case R.id.act_register_tv_protocol:// 用户协议
                // Opens the value of the first stored UserAgreementModel in the in-app
                // WebViewActivity under the "path" extra. When no record is stored, the click does
                // nothing.
                if (UserAgreementModel.findAll(UserAgreementModel.class) != null && UserAgreementModel.findAll(UserAgreementModel.class).size() > 0) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("path", UserAgreementModel.findAll(UserAgreementModel.class).get(0).getValue());
                    startActivity(intent);
                }
                break;
            case R.id.act_register_tv_submit:// 提交
                submitData();
                break;
        }
    }


    /**
     * Sends no request-side checks on the phone or image code, so whatever is typed goes out.
     * sendType is "2" for reset and "1" for register, and captchaId pairs the typed image code
     * with the captcha last loaded.
     */
    private void getVerifyCode() {
        phone = cet_phone.getText().toString().trim();
        imgCode = cet_iv_code.getText().toString().trim();

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);

        if (type == TYPE_RESET_PASSWORD) {
            map.put("sendType", "2");
        } else if (type == TYPE_REGISTER) {
            map.put("sendType", "1");
        }
        map.put("imgCode", imgCode);
        map.put("captchaId", randomCode);
        RequestMode model = new RequestMode("send/sendMessageNum", map, REQUEST_VERIFYCODE);
        api.requestData(this, model);
    }

    /**
     * The request body carries only phone, password and SMS code; the image code is read here but
     * not sent. The password format check runs before the agreement check, so a bad password shows
     * its toast even if the box is unticked.
     */
    private void submitData() {
        phone = cet_phone.getText().toString().trim();
        password = cet_password.getText().toString().trim();
        verifyCode = cet_verifycode.getText().toString().trim();
        imgCode = cet_iv_code.getText().toString().trim();

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("verifyCode", verifyCode);

        if (StringUtil.isLegalPassword(password)) {
            if (type == TYPE_REGISTER) {
                if (cb_protocol.isChecked()) {
                    RequestMode model = new RequestMode("user/personal/register", map, REQUEST_REGISTER);
                    api.requestData(this, model);
                } else {
                    ToastUtil.showToastWithoutContext("请勾选注册协议");
                }
            } else if (type == TYPE_RESET_PASSWORD) {
                RequestMode model = new RequestMode("user/personal/resetPassword", map, REQUEST_RESET);
                api.requestData(this, model);
            }
        } else {
            ToastUtil.showToastWithoutContext("请输入正确的密码格式");
        }
    }

    /**
     * Sends an empty parameter map with reMoveToken applied to the request. The reply lands in
     * refresh under REQUEST_QRIMAGE, which replaces both the shown image and randomCode.
     */
    private void getImageCode() {
        Map<String, String> map = new HashMap<>();
        RequestMode model = new RequestMode("send/vcodeRandom", map, REQUEST_QRIMAGE);
        model.reMoveToken();
        api.requestData(this, model);
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        // Base handling runs first, before the per-request branches below.
        super.refresh(model, requestCode);
        switch (requestCode) {
            case REQUEST_REGISTER:
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    ToastUtil.showToastWithoutContext("注册成功");
                    finish();
                } else if (model.getReturnResult() == 10005) {
                    getImageCode();
                }
                break;
            case REQUEST_RESET:
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    ToastUtil.showToastWithoutContext("密码修改成功");
                    finish();
                } else if (model.getReturnResult() == 10005) {
                    getImageCode();
                }
                break;
            case REQUEST_QRIMAGE:
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    // returnData is parsed as JSON. vCodeImage is the image path loaded into
                    // iv_imageCode, and captchaId replaces randomCode so the next SMS request
                    // matches this image.
                    JSONObject obj = JSON.parseObject(model.getReturnData());
                    String codePath = obj.getString("vCodeImage");
                    randomCode = obj.getString("captchaId");
                    ImageLoaderConfig.displayCommodityImage(codePath, iv_imageCode);
                }
                break;
            case REQUEST_VERIFYCODE:
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    startTiming();
                } else {
                    getImageCode();
                }
                break;

        }
    }

    // 60秒倒计时
    private void startTiming() {

        // This runs for 60000 ms with 1000 ms ticks. The label shows the whole seconds left, e.g.
        // 42500 ms shows "42 s". The first tick fires right after start(), which is when the
        // button stops being clickable. Each successful SMS request starts a new timer, which
        // onDestroy cancels.
        timer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_verifycode.setClickable(false);
                tv_get_verifycode.setText(millisUntilFinished / 1000 + " s");
            }

            @Override
            public void onFinish() {
                // Restores the label and clickability only when the full 60 seconds run out; a
                // cancelled timer never reaches here.
                tv_get_verifycode.setText("获取验证码");
                tv_get_verifycode.setClickable(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would keep updating this closed screen.
        if (timer != null) {
            timer.cancel();
        }
    }

}
