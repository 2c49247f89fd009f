/*
 * Runs the withdrawal form. On create it requests wallet/withdrawals for the balances and the
 * default card, and reads any chosen card from the launching intent. The user picks profit or
 * refund with two radio buttons kept exclusive by hand, enters an amount and taps Next. The amount
 * is checked against the chosen balance and a password dialog opens. When the dialog reports a
 * finished password, confirmWithDrawals posts type, money and card id, and a success reply starts
 * WalletActivity.
 */
package com.sz.yxlive.function.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.InitModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.ShopTypeModel;
import com.sz.yxlive.bean.WithDrawModel;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.SPUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.view.gridpasswordview.GridPasswordView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithDrawActivity extends BaseActivity implements View.OnClickListener, RadioButton.OnCheckedChangeListener, GridPasswordView.OnPasswordChangedListener {
    private TextView mCardNumTv, mTotalTv, mProfitTv, mRefundTv, mNextTv;
    private TextView mFirstTv, mSecondTv, mThreeTv, mFourTv;
    private EditText mCountEt;
    private RadioButton mProfitRt, mRefundRt;

    private LinearLayout mBankCardLin;
    /**
     * Null until the withdrawals reply is parsed. The Next handler and confirmWithDrawals read the
     * balances and the default bank id from it.
     */
    private WithDrawModel mWithDrawModel;
    /**
     * WITHDRAWALS and COMFIRMWITHDRAWALS are request codes that refresh switches on.
     */
    private static final int WITHDRAWALS = 300;
    private static final int ISMULTIPLE = 1; //能否提交数字限制
    private static final int NEXT = 400;
    private static final int COMFIRMWITHDRAWALS = 600;
    /**
     * Card chosen from the realName and orderId extras. Both must be non-empty for it to replace
     * the default card from the server.
     */
    private String mBankName, mBankId;
    private int mCurMonth, mCurYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.withdraw_title));
        setToolBarSubTitle(getString(R.string.withdraw_sub_title));
        setShowBacking(true);
        setToolBarListener(this);
        initView();
        // withDrawals only sends the request. getIntentData runs after initView because it writes
        // into mCardNumTv.
        withDrawals();
        getIntentData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, and its extras replace the
        // card selection.
        setIntent(intent);
        getIntentData(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getIntentData(Intent intent) {
        if (intent != null) {
            mBankName = intent.getStringExtra("realName");
            mBankId = intent.getStringExtra("orderId");
            // realName is shown as the card label even when it is null. updateView fills in the
            // default card later only if either extra is missing.
            mCardNumTv.setText(mBankName);
        }
    }


    private void initView() {
        mCardNumTv = findView(R.id.act_with_draw_cardnum_tv);
        mTotalTv = findView(R.id.act_withdraw_total_tv);
        mProfitTv = findView(R.id.act_withdraw_tv_profit);
        mRefundTv = findView(R.id.act_withdraw_tv_refund);
        mCountEt = findView(R.id.act_with_draw_count_et);
        mNextTv = findView(R.id.act_withdraw_next_tv);

        mFirstTv = findView(R.id.act_withdraw_tv_first);
        mSecondTv = findView(R.id.act_withdraw_bank_tv_second);
        mThreeTv = findView(R.id.act_withdraw_bank_tv_three);
        mFourTv = findView(R.id.act_withdraw_bank_tv_four);

        mBankCardLin = findView(R.id.act_with_draw_bank_lin);
        mRefundRt = findView(R.id.act_withdraw_cb_refund);
        mProfitRt = findView(R.id.act_withdraw_cb_profit);

        mProfitRt.setOnCheckedChangeListener(this);
        mRefundRt.setOnCheckedChangeListener(this);
        mNextTv.setOnClickListener(this);
        mBankCardLin.setOnClickListener(this);

        // updateRtTips and initTips both parse SPUtil's init data, so a valid InitModel JSON must
        // already be stored before this screen opens.
        updateRtTips();
        initTips();
    }

    private void initTips() {
        InitModel init = JsonUtil.json2Object(SPUtil.getInitData(), InitModel.class);
        List<ShopTypeModel> bank = init.getGroom_bank_v2(); //银行卡
        List<ShopTypeModel> day = init.getWithdraw_man_day_v2(); //天数
        String tips1 = getResources().getString(R.string.with_draw_tips1);
        String tips2 = getResources().getString(R.string.with_draw_tips2);
        String tips3 = getResources().getString(R.string.with_draw_tips3);

        // Only the first entry of each list is used. tips1 gets the day value, while tips2 and
        // tips3 both get the first bank value.
        String tipsFirst = String.format(tips1 + "", day.get(0).getValue());
        String tipsSecond = String.format(tips2 + "", bank.get(0).getValue());
        String tipsThree = String.format(tips3 + "", bank.get(0).getValue());
        mFirstTv.setText(tipsFirst);
        mSecondTv.setText(tipsSecond);
        mThreeTv.setText(tipsThree);
    }

    private void updateView(WithDrawModel withdraw) {
        mTotalTv.setText(withdraw.getWithdrawalMoney());
        mProfitTv.setText(withdraw.getWithdrawalFenRunMoney());
        mRefundTv.setText(withdraw.getRefundMoney());
        // The default card is shown only when no card was chosen, as confirmWithDrawals sends.
        if (TextUtils.isEmpty(mBankName) || TextUtils.isEmpty(mBankId)) {
            mCardNumTv.setText(withdraw.getBankType() + "(" + withdraw.getCardNumberNo() + ")");
        }
    }

    /**
     * Sets the amount hint for whichever radio button is checked. When the matching integer
     * setting parses to ISMULTIPLE, the next suffix is added: a profit value of 100 with setting 1
     * gives pre + 100 + next, and with setting 0 just pre + 100. If neither button is checked, the
     * hint is left unchanged.
     */
    private void updateRtTips() {
        String pre = getResources().getString(R.string.with_drawls_tip_pre);
        String next = getResources().getString(R.string.with_drawls_tip_next);

        InitModel init = JsonUtil.json2Object(SPUtil.getInitData(), InitModel.class);
        List<ShopTypeModel> refund_limit = init.getUser_refund_withdrawal_money_integer_v2();  //退款限制是否整数
        List<ShopTypeModel> refundModel = init.getUser_refund_withdrawal_money_v2();
        List<ShopTypeModel> profit_limit = init.getUser_recommended_freeze_withdrawal_money_integer_v2(); //分润限制是否整数
        List<ShopTypeModel> profitModel = init.getUser_recommended_freeze_withdrawal_money_v2();
        if (mProfitRt.isChecked()) {
            String profit = profitModel.get(0).getValue();
            if (Integer.parseInt(profit_limit.get(0).getValue()) == ISMULTIPLE)
                mCountEt.setHint(pre + profit + next);
            else {
                mCountEt.setHint(pre + profit);
            }
        }
        if (mRefundRt.isChecked()) {
            String profit = refundModel.get(0).getValue();
            if (Integer.parseInt(refund_limit.get(0).getValue()) == ISMULTIPLE)
                mCountEt.setHint(pre + profit + next);
            else
                mCountEt.setHint(pre + profit );
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_with_draw;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // The toolbar subtitle opens the list with billsType 5, using a month computed on the
            // device instead of one from the server.
            case R.id.toolbar_subtitle:
                Intent bills = new Intent(this, SubBillsActivity.class);
                bills.putExtra("curdate", getCurYearAndMonth());
                bills.putExtra("billsType", 5);
                startActivity(bills);
                break;
            case R.id.act_with_draw_bank_lin:
                Intent intent = new Intent(this, WithDrawListActivity.class);
                startActivity(intent);
                break;
            case R.id.act_withdraw_next_tv:
                OBDialogVerifyPw dialog = new OBDialogVerifyPw(this);

                // Checks run in order: empty text, balances not yet loaded, unparsable number,
                // then an amount above the checked balance.
                String num = mCountEt.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    ToastUtil.showToastWithoutContext("请输入提现金额");
                    return;
                }

                // The balances arrive with the withdrawals response; until then Next does nothing.
                if (mWithDrawModel == null) {
                    return;
                }
                Float money;
                try {
                    money = Float.parseFloat(num);
                } catch (NumberFormatException e) {
                    ToastUtil.showToastWithoutContext("请输入正确的提现金额");
                    return;
                }
                Float fenrun = Float.parseFloat(mWithDrawModel.getWithdrawalFenRunMoney());
                Float refund = Float.parseFloat(mWithDrawModel.getRefundMoney());

                if (mProfitRt.isChecked()) {

                    // Example: with profit checked and a balance of 50.00, an input of 60 gives
                    // the insufficient-funds toast, while 50 passes because equal amounts are
                    // allowed.
                    if (money > fenrun) {
                        ToastUtil.showToastWithoutContext("提现金额不足");
                        return;
                    }
                    dialog.setTypeAndPrice("分润", mCountEt.getText().toString().trim());
                }
                if (mRefundRt.isChecked()) {
                    if (money > refund) {
                        ToastUtil.showToastWithoutContext("提现金额不足");
                        return;
                    }
                    dialog.setTypeAndPrice("退款", mCountEt.getText().toString().trim());
                }
                dialog.showCenter();
                // The listener is attached after showCenter. When the password is complete,
                // onInputFinish sends the confirmation.
                dialog.setOnPasswordChangedListener(this);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.act_withdraw_cb_profit:
                if (isChecked) {
                    mRefundRt.setChecked(false);
                }
                break;
            case R.id.act_withdraw_cb_refund:
                if (isChecked) {
                    mProfitRt.setChecked(false);
                }
                break;
        }

        updateRtTips();
    }

    /**
     * Sent with no parameters. Its reply fills mWithDrawModel in refresh.
     */
    private void withDrawals() {
        Map<String, String> params = new HashMap<>();
        RequestMode mode = new RequestMode("wallet/withdrawals", params, WITHDRAWALS);
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // super.refresh runs for every reply. Replies that are not a success are ignored after
        // that.
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            switch (requestCode) {
                case WITHDRAWALS:
                    mWithDrawModel = JsonUtil.json2Object(model.getReturnData(), WithDrawModel.class);
                    updateView(mWithDrawModel);
                    break;
                case COMFIRMWITHDRAWALS:
                    // A confirmed withdrawal starts WalletActivity, whose onResume reloads the
                    // balances. This activity is not finished here.
                    startActivity(new Intent(this, WalletActivity.class));
                    break;
            }

        }
    }

    @Override
    public void onTextChanged(String psw) {

    }

    @Override
    public void onInputFinish(String psw) {
        // The password view calls this once all digits are entered, and the typed password goes
        // straight into the request.
        confirmWithDrawals(psw);
    }

    /**
     * type is 1 for profit and 2 for refund, following the radio state at confirm time. money is
     * read again from the field. The default card id from the withdrawals reply is used unless
     * both intent extras were set.
     */
    private void confirmWithDrawals(String psw) {
        Map<String, String> params = new HashMap<>();
        params.put("paymentPassword", psw);
        if (mProfitRt.isChecked()) {
            params.put("type", "1");
            params.put("money", mCountEt.getText().toString().trim());
        }
        if (mRefundRt.isChecked()) {
            params.put("type", "2");
            params.put("money", mCountEt.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(mBankName) && !TextUtils.isEmpty(mBankId)) {
            params.put("bbcId", "" + mBankId);
        } else {
            params.put("bbcId", "" + mWithDrawModel.getBankId());
        }
        RequestMode mode = new RequestMode("wallet/confirmWithdrawals", params, COMFIRMWITHDRAWALS);
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }

    /**
     * Returns year/month with a 1-based month and also stores both numbers in mCurYear and
     * mCurMonth.
     */
    public String getCurYearAndMonth() {
        Calendar c = Calendar.getInstance();

        mCurYear = c.get(Calendar.YEAR);

        mCurMonth = c.get(Calendar.MONTH) + 1;

        return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1);
    }
}
