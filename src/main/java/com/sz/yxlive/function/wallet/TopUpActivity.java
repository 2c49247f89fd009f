/*
 * Loads the available top-up payment modes from the server when the screen is created and shows
 * each one as a checkable row. The user picks one mode and types an amount. The amount is checked
 * against two decimal places and that mode's limit, then sent in a confirm request. The reply is
 * routed by the mode saved at send time into a payment flow, or into the order list for mode 0. A
 * successful payment opens TopUpSuccessActivity with topUpMoney. That screen reads the amount
 * through the static ME and later sends a positive amount back here, and onNewIntent then finishes
 * this screen.
 */
package com.sz.yxlive.function.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.MdlWalletTopUp;
import com.sz.yxlive.bean.PayInfoModel;
import com.sz.yxlive.bean.PayResult;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.function.home.JdWebActivity;
import com.sz.yxlive.function.my.MyOrderActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.PayUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.ViewUtil;
import com.sz.yxlive.view.ClearEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopUpActivity extends BaseActivity {

    /**
     * Zero is both the default for a missing amount extra and the "rejected" value that checkParam
     * returns, so an amount of exactly 0 can never be submitted.
     */
    public static final double TOP_UP_MONEY_ERROR_DEFAULT = 0;
    public static final String EXTRA_TOP_UP_MONEY = "TOP_UP_MONEY";
    /**
     * Message what shared by the doAliPay calls and handleMessage; the switch ignores any other
     * value.
     */
    private static final int ALIPAY_HANDLER_WHAT = 460033;
    private static final int TOP_UP_TYPE_REQUEST_CODE = 100;
    private static final int TOP_UP_CONFIRM_REQUEST_CODE = 300;
    /**
     * Set in onCreate and cleared in onDestroy; TopUpSuccessActivity reads topUpMoney through it
     * while this screen is alive.
     */
    public static TopUpActivity ME;
    /**
     * Assigned only in clickTopUp after validation passes, so it holds the amount of the last
     * confirm request sent, which is then reported as paid.
     */
    public double topUpMoney;
    private LinearLayout llContainer;
    private TextView tvLimitMoneyNotice;
    private TextView tvRemark;
    private ClearEditText cetMoney;
    /**
     * Mode of the row currently checked; it stays null until a row is tapped, and checkParam
     * rejects the top-up while it is null.
     */
    private PayInfoModel payMode;
    /**
     * Mode of the last confirm request, set with topUpMoney, so its reply goes to that mode's flow.
     */
    private PayInfoModel confirmPayMode;
    /**
     * Keeps at most one row checked: a click unchecks this box before checking the new one.
     */
    private CheckBox lastCheckedBox = null;
    /**
     * Built with the no-argument Handler, so it is bound to the thread creating the activity and
     * handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_HANDLER_WHAT:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToastWithoutContext("支付成功");
                        // Only this status opens the success screen; every other status only shows
                        // a failure toast.
                        currentActivityPayCallback();
                    } else {
                        ToastUtil.showToastWithoutContext("支付失败");
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Passed to doJHBPay; only the success code opens the success screen, and any other code is
     * ignored without a message.
     */
    private PayUtil.PayUtilListener jhbPayListener = new PayUtil.PayUtilListener() {
        @Override
        public void payResult(int resultCode) {
            //2：支付成功
            if (resultCode == PayUtil.JHB_PAY_SUCCESS) {
                currentActivityPayCallback();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_top_up;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only a positive amount counts as a finished payment; a missing extra falls back to 0 and
        // is ignored.
        double money = intent.getDoubleExtra(EXTRA_TOP_UP_MONEY, TOP_UP_MONEY_ERROR_DEFAULT);
        if (money > TOP_UP_MONEY_ERROR_DEFAULT) {
            //支付完成,刷新钱包数据
            refreshWalletMoney();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode为success时为支付成功，其他情况均提示支付失败
        if (data == null) {
            return;
        }

        Bundle extras = data.getExtras();
        String result = extras.getString("resultCode");

        if (!TextUtils.isEmpty(result)
                && result.equalsIgnoreCase("success")) {
            ToastUtil.showToastWithoutContext("支付成功");
        } else {
            ToastUtil.showToastWithoutContext("支付失败");
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Refreshing consists only of closing this screen.
     */
    private void refreshWalletMoney() {
        finish();
    }

    private void currentActivityPayCallback() {
        // Carries topUpMoney as an extra, so the success screen does not need ME to show the
        // amount.
        Intent intent = new Intent(this, TopUpSuccessActivity.class);
        intent.putExtra(EXTRA_TOP_UP_MONEY, topUpMoney);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ME = this;
        getToolbarTitle().setText(R.string.wallet_top_up);
        setShowBacking(true);
        initViewAndControl();
        initData();
    }

    @Override
    protected void onDestroy() {
        ME = null;
        super.onDestroy();
    }

    private void initData() {
        RequestMode model = new RequestMode("pay/recharge/getpaymode", TOP_UP_TYPE_REQUEST_CODE);
        api.requestData(this, model);
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Only successful replies are routed; failed ones get no extra handling here beyond what
        // super.refresh does.
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            switch (requestCode) {
                case TOP_UP_TYPE_REQUEST_CODE:
                    handleTopUpType(model);
                    break;
                case TOP_UP_CONFIRM_REQUEST_CODE:
                    handleTopUpConfirm(model);
                    break;
                default:

                    break;
            }
        }
    }

    private void handleTopUpType(BaseModel model) {
        MdlWalletTopUp mdlWalletTopUp = JsonUtil.json2Object(model.getReturnData(), MdlWalletTopUp.class);
        tvRemark.setVisibility(View.VISIBLE);
        tvRemark.setText(getString(R.string.top_up_remark, mdlWalletTopUp.remarks));
        // The server reply supplies both the remark text and the list of modes that fills the row
        // container.
        initPayment(mdlWalletTopUp.modePayment);

    }

    /**
     * Dispatches on the mode the confirm request was sent for. Mode 0 opens the order list instead of a payment
     * flow. Modes 1 and 8 share the Alipay path and its handler, and 2 and 10 share the WeChat
     * path. Mode 4 passes the "orderInfo" field to a web screen. Unlisted modes do nothing.
     */
    private void handleTopUpConfirm(BaseModel model) {
        int payment = confirmPayMode.getMode();
        if (payment == 0) {
            //打开订单页面
            Intent intent = new Intent(this, MyOrderActivity.class);
            intent.putExtra("order", 1);
            startActivity(intent);
            finish();

        } else if (payment == 1) {
            PayUtil.doAliPay(this, mHandler, ALIPAY_HANDLER_WHAT, model.getReturnData());
        } else if (payment == 2) {
            PayUtil.doWxPay(this, model.getReturnData());
        } else if (payment == 4) {
            String orderInfo = JSON.parseObject(model.getReturnData()).getString("orderInfo");

            Intent jdIntent = new Intent(this, JdWebActivity.class);
            jdIntent.putExtra("jdKey", orderInfo);
            startActivity(jdIntent);

        }  else if (payment == 5) {//易宝支付宝
            PayUtil.doYBAlipay(this, model.getReturnData());
        } else if (payment == 6) {//易宝微信
            PayUtil.doYBWxPay(this, model.getReturnData());
        } else if (payment == 7) {//聚合宝支付
            PayUtil.doJHBPay(this, model.getReturnData(), jhbPayListener);
        } else if (payment == 8) {
            PayUtil.doAliPay(this, mHandler, ALIPAY_HANDLER_WHAT, model.getReturnData());
        } else if (payment == 10) {
            PayUtil.doWxPay(this, model.getReturnData());
        }
    }

    /**
     * Adds one row per mode and a 1dp divider between rows but not after the last, so 3 modes give
     * 3 rows and 2 dividers. Rows start unchecked. Tapping a row that is already checked does
     * nothing, so once a mode is chosen it can be changed but not cleared.
     */
    private void initPayment(List<PayInfoModel> payInfo_list) {
        final int len = payInfo_list == null ? 0 : payInfo_list.size();
        if (len == 0) {
            return;
        }
        for (int i = 0; i < len; i++) {
            final PayInfoModel model = payInfo_list.get(i);
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_top_up_type, null);
            ImageView iv_logon = (ImageView) view.findViewById(R.id.item_payinfo_logo);
            TextView tv_name = (TextView) view.findViewById(R.id.item_payinfo_name);
            final CheckBox cb = (CheckBox) view.findViewById(R.id.item_payinfo_cb);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!cb.isChecked()) {
                        if (lastCheckedBox != null) {
                            lastCheckedBox.setChecked(false);
                        }
                        cb.setChecked(true);
                        lastCheckedBox = cb;
                        payMode = model;
                        // Shows the chosen mode's name and limit, the same limit that checkParam
                        // enforces.
                        tvLimitMoneyNotice.setText(getString(R.string.top_up_type_limit_money_notice, model.getName(), model.getLimitMoney()));
                    }
                }
            });

            tv_name.setText(model.getName());
            ImageLoaderConfig.displayCommodityImage(model.getImagePath(), iv_logon);
            llContainer.addView(view);
            if (i != len - 1) {
                ImageView iv = new ImageView(this);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dp2px(1f));
                iv.setBackgroundColor(ContextCompat.getColor(this, R.color.item_bg_big_border));
                llContainer.addView(iv, lp);
            }
        }
    }

    private void initViewAndControl() {

        llContainer = findView(R.id.ll_top_up_type_container);
        tvLimitMoneyNotice = findView(R.id.tv_limit_money_notice);
        tvRemark = findView(R.id.tv_remark);
        cetMoney = findView(R.id.cet_money);
        // The listener trims a third decimal as it is typed; the input type permits digits and a
        // decimal point only.
        cetMoney.setListener(new MoneyTextListener());
        cetMoney.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        findView(R.id.btn_top_up_next).setOnClickListener(new clickListener());

    }

    private void clickTopUp() {
        double money = checkParam();
        // Any rejection has already shown its own toast, so nothing else is needed on the 0 path.
        if (money != TOP_UP_MONEY_ERROR_DEFAULT) {
            topUpMoney = money;
            // Snapshot of the mode, so the reply is handled for the mode that was sent even if the
            // user taps another row while the request is pending.
            confirmPayMode = payMode;
            Map<String, String> map = new HashMap<>();
            // Sent as String.valueOf of the parsed double, so an input of "12.50" goes out as
            // "12.5".
            map.put("payMoney", String.valueOf(money));
            map.put("payMode", String.valueOf(payMode.getMode()));
            map.put("remarks", "");//备注
            RequestMode model = new RequestMode("pay/recharge/confirmpay", map, TOP_UP_CONFIRM_REQUEST_CODE);
            model.setMethod("POST");
            api.requestData(this, model);
        }
    }

    /**
     * Checks the input in a fixed order: mode selected, text present, decimals, parse, zero,
     * limit. The first failure shows its toast and returns 0; otherwise the parsed amount is
     * returned.
     */
    private double checkParam() {
        double money = TOP_UP_MONEY_ERROR_DEFAULT;
        if (null == payMode) {
            ToastUtil.showToastWithoutContext(R.string.top_up_select_type);
            return money;
        }

        String moneyStr = cetMoney.getText().toString().trim();
        if (TextUtils.isEmpty(moneyStr)) {
            ToastUtil.showToastWithoutContext(R.string.top_up_money_not_null);
            return money;
        }

        int _index = moneyStr.indexOf(".");
        // Decimals are the characters after the first dot, e.g. "12.345" has the dot at 2, and 6 -
        // 2 - 1 = 3, so it is rejected. A leading dot (index 0) is checked the same way.
        if (_index >= 0) {
            if (moneyStr.length() - _index - 1 > 2) {
                ToastUtil.showToastWithoutContext(R.string.top_up_money_dot_limit);
                return money;
            }
        }

        try {
            money = Double.valueOf(moneyStr);
        } catch (NumberFormatException e) {
            ToastUtil.showToastWithoutContext(R.string.top_up_money_must_greater_than_0);
            return TOP_UP_MONEY_ERROR_DEFAULT;
        }
        // Catches inputs that parse to zero, for example "0" or "0.00" both give 0.0 and are
        // rejected.
        if (money == TOP_UP_MONEY_ERROR_DEFAULT) {
            ToastUtil.showToastWithoutContext(R.string.top_up_money_must_greater_than_0);
            return TOP_UP_MONEY_ERROR_DEFAULT;
        }

        // An amount equal to the limit is allowed; only amounts strictly above it are rejected.
        if (money > payMode.getLimitMoney()) {
            ToastUtil.showToastWithoutContext(R.string.top_up_money_greater_than_limit);
            return TOP_UP_MONEY_ERROR_DEFAULT;
        }
        return money;
    }


    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            clickTopUp();
        }
    }

    /**
     * Runs on each text change and removes a third decimal digit. For "1.234" the dot is at 1 and
     * 5 - 1 - 1 = 3, so the character at index 4 is deleted, which leaves "1.23". When the dot is
     * at index 0 or there is no dot, the text is left as it is, and checkParam handles it on
     * submit.
     */
    private class MoneyTextListener implements ClearEditText.TextChangeListener {

        @Override
        public void change(Editable edt) {
            String temp = edt.toString();
            int posDot = temp.indexOf(".");
            if (posDot <= 0) {
                return;
            }
            if (temp.length() - posDot - 1 > 2) {
                ToastUtil.showToastWithoutContext(R.string.top_up_money_dot_limit);
                edt.delete(posDot + 3, posDot + 4);
            }
        }
    }

}
