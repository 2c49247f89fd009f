/*
 * Shows the wallet home screen: balances loaded from the server, plus entry points to the bill
 * lists, bank card, password, withdrawal and top-up screens. Each onResume sends a wallet/homePage
 * request. The base class passes the reply to refresh, which parses it into mWallet, saves the
 * payment-password flag through SPUtil and fills the text views. onClick reads the month and the
 * gating flags from mWallet, so every tap except back is ignored until a successful reply has
 * arrived. Screens that need a verified account first check getStatus() == 3 and otherwise show a
 * toast.
 */
package com.sz.yxlive.function.wallet;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.WalletHomeModel;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.SPUtil;
import com.sz.yxlive.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One onClick serves all the views registered in initView and dispatches on the view id.
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mTitleLin, mProfitLin, mRefundLin, mWithdrawalLin;
    private TextView mBack, mTitle, mBill, mWithdrawal, mBilling;
    private TextView mCash, mProfit, mRefund, mHelp;
    private TextView mSubsidy, mSubsidyWait;
    private RelativeLayout mBillRel, mSubsidyRel, mBankcardRel, mPwRel, mWithdrawasRel;
    /**
     * Holds the last successful homePage reply. It is null until the first one arrives and is
     * replaced on each successful refresh.
     */
    private WalletHomeModel mWallet;
    private static final int TOP_UP_REQUEST_CODE = 7360515;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is looked up before initView because its padding depends on the window
        // mode chosen just below.
        mTitleLin = findView(R.id.wallet_title_bar_lin);
        // Above KITKAT the status bar is made translucent, and the title bar's top padding is
        // getStatusBarHeight() + 5 so its content sits below the status bar. Older levels go full
        // screen instead, with a smaller left padding and no bottom padding.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mTitleLin.setPadding(30, getStatusBarHeight() + 5, 20, 30);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mTitleLin.setPadding(20, getStatusBarHeight() + 5, 20, 0);
        }
        initView();
    }

    /**
     * Binds every tappable view to this activity. wallet_top_up and wallet_title_bar_center_lin
     * are not kept in fields because onClick only needs their ids.
     */
    private void initView() {
        mBack = findView(R.id.wallet_title_bar_back_tv);
        mProfitLin = findView(R.id.wallet_title_bar_profit_lin);
        mRefundLin = findView(R.id.wallet_title_bar_refund_lin);
        mWithdrawasRel = findView(R.id.wallet_withdrawal_rel);
        mTitle = findView(R.id.wallet_title_bar_title_tv);
        mBill = findView(R.id.wallet_title_bar_bill_tv);
        mBilling = findView(R.id.wallet_billing_tv);
        mCash = findView(R.id.wallet_title_bar_cash_tv);
        mProfit = findView(R.id.wallet_title_bar_profit_tv);
        mRefund = findView(R.id.wallet_title_bar_refund_tv);
        mHelp = findView(R.id.wallet_help_tv);
        mWithdrawal = findView(R.id.wallet_withdrawal);
        mSubsidy = findView(R.id.wallet_subsidy_wait);
        mSubsidyWait = findView(R.id.wallet_subsidy_wait1);
        mPwRel = findView(R.id.wallet_pw_rel);
        mBankcardRel = findView(R.id.wallet_bankcard_rel);
        mBillRel = findView(R.id.wallet_bill_rel);
        mSubsidyRel = findView(R.id.wallet_subsidy_rel);

        mSubsidy.setOnClickListener(this);
        mSubsidyWait.setOnClickListener(this);
        mBillRel.setOnClickListener(this);
        mWithdrawasRel.setOnClickListener(this);
        mSubsidyRel.setOnClickListener(this);
        mBankcardRel.setOnClickListener(this);
        mPwRel.setOnClickListener(this);
        mWithdrawal.setOnClickListener(this);
        mProfitLin.setOnClickListener(this);
        mRefundLin.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mBill.setOnClickListener(this);
        mHelp.setOnClickListener(this);
        findView(R.id.wallet_top_up).setOnClickListener(this);
        findView(R.id.wallet_title_bar_center_lin).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent on every resume, so coming back from any screen started here shows
        // fresh balances.
        getWalletData();
    }

    private void getWalletData() {
        Map<String, String> params = new HashMap<>();
        // The request has an empty parameter map and request code 0. refresh below does not branch
        // on the code.
        RequestMode mode = new RequestMode("wallet/homePage", params, 0);
        mode.setShowDialog(true);
        api.requestData(this, mode);
    }

    /**
     * Cash, profit and refund are shown as the server returns them. The other three values get a
     * prefix from string resources: mSubsidy shows getSubsidiesMoneyNot after
     * com_wait_money_symbol, and mSubsidyWait shows getSubsidiesMoneyYes after com_money_symbol.
     * For example, a reconciliation value of 12.50 is shown as the com_money_symbol text followed
     * by 12.50.
     */
    private void updateView(WalletHomeModel wallet) {
        mCash.setText(wallet.getWithdrawalMoney());
        mProfit.setText(wallet.getWithdrawalFenRunMoney());
        mRefund.setText(wallet.getRefundMoney());
        mBilling.setText(getString(R.string.com_money_symbol) + wallet.getReconciliationMoney());
        mSubsidy.setText(getString(R.string.com_wait_money_symbol) + wallet.getSubsidiesMoneyNot());
        mSubsidyWait.setText(getString(R.string.com_money_symbol) + wallet.getSubsidiesMoneyYes());
    }

    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Only a success result replaces mWallet. On failure the previous model and views stay as
        // they were, and if nothing has loaded yet, onClick keeps ignoring taps.
        if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
            mWallet = JsonUtil.json2Object(model.getReturnData(), WalletHomeModel.class);
            // The payment-password flag is written to preferences on every successful load, before
            // the views are updated.
            SPUtil.savePaymentPW(mWallet.isPaymentPassword());

            updateView(mWallet);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_wallet;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is checked first so it works even before any data has loaded.
        if (id == R.id.wallet_title_bar_back_tv) {
            finish();
            return;
        }

        // Every action below reads mWallet, so taps made before the first successful load are
        // dropped.
        if (mWallet == null) {
            return;
        }

        // One SubBillsActivity intent, carrying the server's current month, is built up front and
        // reused by the branches that differ only in billsType. For example, the withdrawal row
        // sends 5, the same value as the title and centre bar.
        Intent bills = new Intent(this, SubBillsActivity.class);
        bills.putExtra("curdate", mWallet.getThisMonth());

        switch (id) {
            case R.id.wallet_title_bar_title_tv:
            case R.id.wallet_title_bar_center_lin:
                bills.putExtra("billsType", 5);
                startActivity(bills);
                break;
            case R.id.wallet_title_bar_bill_tv:
                // The bill text opens BillsActivity rather than the sub list and passes only the
                // month.
                Intent intent = new Intent(this, BillsActivity.class);
                intent.putExtra("curdate", mWallet.getThisMonth());
                startActivity(intent);
                break;
            case R.id.wallet_title_bar_profit_lin:
                bills.putExtra("billsType", 3);
                startActivity(bills);
                break;
            case R.id.wallet_withdrawal_rel:
                bills.putExtra("billsType", 5);
                startActivity(bills);
                break;
            case R.id.wallet_title_bar_refund_lin:
                bills.putExtra("billsType", 4);
                startActivity(bills);
                break;
            case R.id.wallet_help_tv:      //提示
                // The help dialog shows the title and content that came with the homePage reply.
                OBDialogWallet dialog = new OBDialogWallet(this, mWallet.getTitle(), mWallet.getContent());
                dialog.showCenter();
                break;
            case R.id.wallet_bill_rel:     //账单
                bills.putExtra("billsType", 1);
                startActivity(bills);
                break;
            case R.id.wallet_subsidy_rel:     //补贴
                bills.putExtra("billsType", 2);
                startActivity(bills);
                break;
            case R.id.wallet_subsidy_wait:    //补贴待到账
                bills.putExtra("billsType", 6);
                startActivity(bills);
                break;
            case R.id.wallet_subsidy_wait1:    //补贴已到账
                bills.putExtra("billsType", 7);
                startActivity(bills);
                break;
            case R.id.wallet_pw_rel:       //验证密码
                //未实名认证，未绑定, 绑定过未设置
                if (mWallet.getStatus() == 3) {
                    // Password verification also requires a bound bank card. If the status is not
                    // 3, the certificate toast is shown whatever the card flag says.
                    if(mWallet.isIfBindBankCard()) {
                        startActivity(new Intent(this, VerifyCodeActivity.class));
                    } else {
                        ToastUtil.showToastWithoutContext(getString(R.string.wallet_no_bankcard));
                    }
                } else {
                    ToastUtil.showToastWithoutContext(getString(R.string.wallet_no_certificate));
                }
                break;
            case R.id.wallet_bankcard_rel: //银行卡
                // The bank card screen is gated only by status, so it opens even when no card is
                // bound yet.
                if (mWallet.getStatus() == 3) {
                    startActivity(new Intent(this, ManageBankCardActivity.class));
                } else {
                    ToastUtil.showToastWithoutContext(getString(R.string.wallet_no_certificate));
                }
                break;
            case R.id.wallet_withdrawal:  //提现
                // Withdrawal checks status 3, then a bound card, then a payment password, and
                // shows the toast for the first check that fails. For example, status 3 with a
                // card but no password gives wallet_no_password.
                if (mWallet.getStatus() == 3) {
                    if(mWallet.isIfBindBankCard()) {
                        if(mWallet.isPaymentPassword()) {
                            startActivity(new Intent(this, WithDrawActivity.class));
                        } else {
                            ToastUtil.showToastWithoutContext(getString(R.string.wallet_no_password));
                        }
                    } else {
                        ToastUtil.showToastWithoutContext(getString(R.string.wallet_no_bankcard));
                    }
                } else {
                    ToastUtil.showToastWithoutContext(getString(R.string.wallet_no_certificate));
                }
                break;
            case R.id.wallet_top_up:
                // Top-up is gated by status only and is started with startActivity, not for a
                // result.
                if (mWallet.getStatus() == 3) {
                    Intent intent1 = new Intent(this, TopUpActivity.class);
                    startActivity(intent1);
                } else {
                    ToastUtil.showToastWithoutContext(getString(R.string.wallet_no_certificate));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
