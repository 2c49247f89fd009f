/*
 * Runs the phone verification step that comes before SetPwActivity. On create it loads an image
 * captcha without a token. The typed image code and the captcha id from that load request an SMS
 * code for the stored phone, and a successful send starts a 60-second countdown on the send
 * button. The SMS code is then submitted. On success it is saved through SPUtil and the password
 * screen opens. refresh routes every reply by request code, and on the two listed failure results
 * it reloads the image so a new captcha is shown.
 */
package com.sz.yxlive.function.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sz.yxlive.App;
import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.LocalModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.SPUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView mPhoneTv,
            mNextTv,
            mGetVerifyCodeTv;

    private ImageView mImageCode, mRefresh;

    private ClearEditText mImageCodeEt;
    private EditText mVerifyCodeEt;

    /**
     * GET_VERIFY_CODE, NEXT and QRIMAGE are request codes. VERIFYCODE and VERIFYCODE1 are compared
     * with the server's return result in refresh instead.
     */
    private static final int GET_VERIFY_CODE = 10,
            VERIFYCODE = 10005,
            VERIFYCODE1 = 40006,
            NEXT = 20,
            QRIMAGE = 30;
    /**
     * mPhone comes from the local model and stays null when there is none. mVerifyCode is set when
     * the code is submitted and saved only after the server accepts it.
     */
    private String mPhone, mVerifyCode;

    /**
     * Id paired with the captcha image on screen; it is replaced on every reload and sent with the
     * typed image code.
     */
    private String mCaptchaId;
    private CountDownTimer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.act_verify_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("验证码");
        setShowBacking(true);
        initView();
        setPhone();
        getImageCode();
    }

    private void initView() {
        mPhoneTv = findView(R.id.wallet_verify_code_phone);
        mNextTv = findView(R.id.wallet_verify_code_next_tv);
        mImageCodeEt = findView(R.id.wallet_verify_code_get_iv_code);
        mImageCode = findView(R.id.wallet_verify_code_iv_iv_code);
        mRefresh = findView(R.id.wallet_verify_code_iv_refresh);
        mGetVerifyCodeTv = findView(R.id.wallet_get_verify_code_tv);
        mVerifyCodeEt = findView(R.id.wallet_verify_code_et);

        mNextTv.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        mGetVerifyCodeTv.setOnClickListener(this);
    }


    /**
     * Without a local model both the label and mPhone stay unset, and later SMS requests send a
     * null phone.
     */
    private void setPhone() {
        LocalModel local = App.getLocalModel();
        if (local != null) {
            mPhone = local.getPhone();
            mPhoneTv.setText(getString(R.string.wallet_verify_code_phone) + mPhone);
        }
    }

    /**
     * Needs mCaptchaId from an earlier image load; the request shows a progress dialog while it
     * runs.
     */
    private void getVerifyCode(String imgCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", mPhone);
        params.put("sendType", "3");//验证码消息类型
        params.put("imgCode", imgCode);//图片验证码
        params.put("captchaId", mCaptchaId);//图片验证码id

        RequestMode mode = new RequestMode("send/sendMessageNum", params, GET_VERIFY_CODE);
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }

    /**
     * Keeps the code in mVerifyCode so that refresh can save exactly the code the server accepted.
     */
    private void next(String code) {

        Map<String, String> params = new HashMap<>();
        params.put("verifyCode", code);
        mVerifyCode = code;
        RequestMode mode = new RequestMode("personal/oneself/paymentVerifyCode", params, NEXT);
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }


    private void getImageCode() {
        Map<String, String> map = new HashMap<>();
        RequestMode model = new RequestMode("send/vcodeRandom", map, QRIMAGE);
        //不需要token
        model.reMoveToken();
        api.requestData(this, model);
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Success replies are routed by request code; failures are checked against the two result
        // values below.
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            switch (requestCode) {
                case GET_VERIFY_CODE:
                    ToastUtil.showToastWithoutContext("已经成功发送验证码到:" + mPhone);
                    startTiming();
                    break;
                case NEXT:
                    SPUtil.saveVerifyCode(mVerifyCode);
                    startActivity(new Intent(this, SetPwActivity.class));
                    break;
                case QRIMAGE:
                    JSONObject object = JSON.parseObject(model.getReturnData());
                    String codePath = object.getString("vCodeImage");
                    mCaptchaId = object.getString("captchaId");
                    ImageLoaderConfig.displayCommodityImage(codePath, mImageCode);
                    break;
                default:
                    break;
            }
        }else if(model.getReturnResult() == VERIFYCODE || model.getReturnResult() == VERIFYCODE1){
            getImageCode();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.wallet_verify_code_iv_refresh:
                getImageCode();
                break;
            case R.id.wallet_get_verify_code_tv:
                // An empty image code is rejected here, so no SMS request is sent without it.
                String code = mImageCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToastWithoutContext("请输入图片验证码");
                } else {
                    getVerifyCode(code);
                }
                break;
            case R.id.wallet_verify_code_next_tv:
                String str = mVerifyCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.showToastWithoutContext("请输入短信验证码");
                } else {
                    next(str);
                }
                break;
        }

    }

    /**
     * Counts down 60 seconds in one-second ticks and keeps the button unclickable while running.
     * With millisUntilFinished = 59998, integer division gives "59 s". When the countdown
     * finishes, the button text and clickability are restored.
     */
    private void startTiming() {
        //60秒倒计时，每秒刷新一次
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetVerifyCodeTv.setClickable(false);
                mGetVerifyCodeTv.setText(millisUntilFinished / 1000 + " s");
            }

            @Override
            public void onFinish() {
                mGetVerifyCodeTv.setText("获取验证码");
                mGetVerifyCodeTv.setClickable(true);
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
