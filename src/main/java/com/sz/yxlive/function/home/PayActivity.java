/*
 * Confirms and pays for a shopping-cart order for one merchant shop. The shop id and a flag come
 * from the launching intent and go out as a request with code 100; refresh() takes that order
 * summary into payModel, fills the amount views and builds one checkbox row per payment mode the
 * summary lists. The voucher and subsidy boxes recompute the amount due and the payment mode. The
 * confirm button sends a request with code 200, and refresh() then branches on the chosen mode to
 * open the order list, show a toast or start a WeChat payment. The other SDK helpers start their
 * payments from response data and route their results to the order list.
 */
package com.sz.yxlive.function.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.jalnotia.manager2.JHBApi;
import com.jalnotia.manager2.callback.JhbPayCallback;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.sz.yxlive.R;
import com.sz.yxlive.bean.BaseModel;
import com.sz.yxlive.bean.PayInfoModel;
import com.sz.yxlive.bean.PayModel;
import com.sz.yxlive.bean.PayResult;
import com.sz.yxlive.bean.RequestMode;
import com.sz.yxlive.bean.WXPayModel;
import com.sz.yxlive.config.ImageLoaderConfig;
import com.sz.yxlive.config.RequestConfig;
import com.sz.yxlive.function.common.BaseActivity;
import com.sz.yxlive.function.my.MyOrderActivity;
import com.sz.yxlive.util.JsonUtil;
import com.sz.yxlive.util.LogUtil;
import com.sz.yxlive.util.PayUtil;
import com.sz.yxlive.util.StringUtil;
import com.sz.yxlive.util.ToastUtil;
import com.sz.yxlive.util.ViewUtil;
import com.sz.yxlive.view.ClearEditText;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_original;
    /**
     * cb_subsidy and cb_zssubsidy are kept exclusive by their listeners, since ticking one unticks
     * the other; cb_cash combines with either of them.
     */
    CheckBox cb_subsidy;
    CheckBox cb_cash;
    CheckBox cb_zssubsidy;
    TextView tv_subsidy;
    TextView tv_cash;
    TextView tv_paid;
    /**
     * PayOrder refuses to submit unless cb_dd or cb_ps is ticked; cb_ps is hidden when the
     * summary's ifTakeOut is 0.
     */
    CheckBox cb_dd;
    CheckBox cb_ps;
    TextView tv_address;
    ClearEditText cet_remark;
    LinearLayout ll_payment;
    TextView tv_ps;
    LinearLayout ll_payment_content;
    TextView tv_total;
    TextView tv_pay;
    TextView tv_zssubsidy;

    @Override
    public void onClick(View v) {
        // payment leaves -1 only after payModel exists: it is set either in a calculation, which
        // returns early while payModel is null, or by a payment-mode box, which exists only after
        // the summary arrives. So this guard also keeps PayOrder from reading a null payModel.
        switch (v.getId()) {
            case R.id.act_pay_tv_confirm_pay:
                if (payment == -1) {
                    ToastUtil.showToastWithoutContext("请选择支付方式");
                } else {
                    PayOrder();
                }
                break;
            default:
                break;
        }
    }

    BaseModel yxModel;
    RelativeLayout rl_choose_address;
    private LinearLayout ll_remark;
    /**
     * -1 marks a missing intent extra, which getIntentData treats as an invalid order.
     */
    private long merchantId = -1;//店铺ID

    /**
     * These four start from the summary in refresh; calculateCashAndSublisy rewrites the three
     * amounts on each submit, and PayOrder sends uses_cash and uses_sublisy.
     */
    private Double uses_sublisy = 0.0;//丰享补贴
    private Double user_szSublisy = 0.0; //赊账补贴
    private Double uses_cash = 0.0;//提货券
    private Double original_prices = 0.0;//原价
    private boolean isCalculate = false;//是否计算过

    /**
     * Tag for the Message that carries the Alipay result from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 12000;
    /**
     * Null until a successful response to request 100 arrives; both calculate methods return
     * without effect while it is null.
     */
    private PayModel payModel = null;
    /**
     * One checkbox per payment-mode row, in the row order of ll_payment_content, so index i pairs
     * with payInfo_list index i.
     */
    private List<CheckBox> cb_list = new ArrayList<>();
    private List<PayInfoModel> payInfo_list = null;
    /**
     * -1 means nothing chosen and blocks submission; 0 is forced whenever the amount due drops to
     * zero; other values are modes copied from payInfo_list.
     */
    private int payment = -1;//支付方式
    /**
     * Overwritten on every submit with 1, 2 or 0 (no subsidy), so this default is only what the
     * field holds before the first submit.
     */
    private int subsidyType = 1;//补贴类型  1丰享补贴 2赊账补贴  默认选择丰享补贴
    private int ifZlyd = 0;//是否为阅读赚赚拿业务  1,为赚赚拿业务0,为不是赚赚拿业务

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The summary request goes out here, before initView binds the views that refresh() later
        // writes into.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        merchantId = getIntent().getLongExtra("merchantId", -1);
        ifZlyd = getIntent().getIntExtra("ifZlyd",0);
        if (merchantId != -1) {
            Map<String, String> map = new HashMap<>();
            map.put("merchantShopId", String.valueOf(merchantId));
            map.put("ifZlyd",""+ifZlyd);
            // Request code 100 is matched in refresh() to parse the order summary.
            RequestMode model = new RequestMode("personal/shoppingCart/confirmOrder", map, 100);
            api.requestData(this, model);

        } else {
            ToastUtil.showToastWithoutContext("非法订单");
            // finish() does not end onCreate, so initView still runs after this branch.
            finish();
        }
    }

    private void initView() {
        getToolbarTitle().setText("订单支付");
        setShowBacking(true);
        tv_original = findView(R.id.act_pay_tv_original_price);
        cb_subsidy = findView(R.id.act_pay_cb_subsidy);
        cb_cash = findView(R.id.act_pay_cb_cash);
        cb_zssubsidy = findView(R.id.act_pay_cb_zssubsidy);
        tv_subsidy = findView(R.id.act_pay_tv_subsidy);
        tv_cash = findView(R.id.act_pay_tv_cash);
        tv_paid = findView(R.id.act_pay_tv_paid);
        cb_dd = findView(R.id.act_pay_cb_dd);
        cb_ps = findView(R.id.act_pay_cb_ps);
        tv_address = findView(R.id.act_pay_tv_address);
        cet_remark = findView(R.id.act_pay_cet_remark);
        ll_payment = findView(R.id.act_pay_ll_payment);
        tv_ps = findView(R.id.act_pay_tv_ps);
        ll_payment_content = findView(R.id.act_pay_ll_payment_content);
        tv_total = findView(R.id.act_pay_tv_total_price);
        tv_pay = findView(R.id.act_pay_tv_confirm_pay);
        tv_zssubsidy = findView(R.id.act_pay_tv_szsubsidy);
        tv_pay.setOnClickListener(this);
        rl_choose_address = findView(R.id.act_pay_rl_choose_address);
        ll_remark = findView(R.id.act_pay_ll_remark);
        // Toggling vouchers recomputes with the current state of both subsidy boxes.
        cb_cash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                calculatePayCash(isChecked, cb_subsidy.isChecked(), cb_zssubsidy.isChecked());
            }
        });
        cb_subsidy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // setChecked(false) fires the other box's listener first, so a nested
                    // recalculation runs with this box already true and the other false, then the
                    // line below recomputes with the same final state.
                    cb_zssubsidy.setChecked(false);
                }
                calculatePayCashForSubsidy(cb_cash.isChecked(), isChecked, cb_zssubsidy.isChecked());
            }
        });
        cb_zssubsidy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_subsidy.setChecked(false);
                }
                calculatePayCash(cb_cash.isChecked(), cb_subsidy.isChecked(), isChecked);
            }
        });
    }

    /**
     * 计算实际需要支付的金额
     */
    private void calculatePayCash(boolean useVouchers, boolean useSubsidy, boolean userzsSubsidy) {
        // A box ticked before the order summary arrives has nothing to compute yet.
        if (payModel == null) {
            return;
        }
        // Each call recomputes from the server amounts and the three flags passed in, ignoring any
        // earlier result; only the displayed totals, the visibility of the payment chooser and the
        // payment field are changed.
        double total = payModel.getOrderTotal();//原价
        double vouchers = payModel.getVouchers();//提货券
        double subSidy = payModel.getFxSubsidy();//丰享补贴
        double szSubSidy = payModel.getZsSubsidy();//赊账补贴

        LogUtil.e("calculatePayCash " +
                " total= " + total +
                " vouchers=" + vouchers +
                "  subSidy=" + subSidy +
                " useVouchers=" + useVouchers +
                " useSubsidy=" + useSubsidy);
        double arealpay = 0.0;//需要支付价格
        double aSubSidy = 0.0;//剩余补贴
        double aVouchers = 0.0;//剩余提货券可消费额
        double temp = 0.0;
        // Four cases by flag: voucher plus a subsidy, subsidy alone, vouchers alone, or none. The
        // subsidy amount is always taken off first, then vouchers cover what is left.
        if ((useVouchers && useSubsidy) || (useVouchers && userzsSubsidy)) { //提货券+ 丰享补贴/赊账
            //优先判断实际支付金额是否足够
            if (useSubsidy) {
                temp = total - subSidy;
            }
            // If both subsidy flags were true this later assignment would win; the listeners keep
            // that from happening.
            if (userzsSubsidy) {
                temp = total - szSubSidy;
            }
            // When the subsidy covers the whole order the method returns before touching the views
            // or payment, so the screen keeps showing the previous result. Example: total 100 with
            // subsidy 100 gives temp 0 and only a toast.
            if (temp <= 0) {
                ToastUtil.showToastWithoutContext("补贴大于等于原价");
                return;
            }
            // Example: total 100, subsidy 30 and vouchers 50 give temp 70 and pay 20; with
            // vouchers 90, temp 70 is below 90, so pay is 0 and 20 of the vouchers remain.
            if (temp >= vouchers) {
                //够便用券
                arealpay = temp - vouchers;//实际金额
            } else {
                //不够便用券 扣除补贴
                arealpay = 0.0;//不需要支付
                aVouchers = vouchers - temp;//提货券剩余
            }
        } else if (useSubsidy || userzsSubsidy) {//补贴/赊账
            //优先判断实际支付金额是否足够
            if (useSubsidy) {
                temp = total - subSidy;
            }
            if (userzsSubsidy) {
                temp = total - szSubSidy;
            }
            if (temp <= 0) {
                ToastUtil.showToastWithoutContext("补贴大于等于原价");
                return;
            }
            //补贴够用，不用计算剩余补贴，提货券不变
            if (useSubsidy) {
                // temp was already checked to be positive, so the amount due here equals temp and
                // is always above zero.
                arealpay = total - subSidy;
            }
            if (userzsSubsidy) {
                arealpay = total - szSubSidy;
            }
            aVouchers = vouchers;
        } else if (useVouchers) {  //提货券
            // Example: total 100 with vouchers 120 gives pay 0 and 20 left over; with vouchers 40
            // it gives pay 60.
            if (total - vouchers <= 0) {
                arealpay = 0.0;//不需要支付
                aSubSidy = subSidy;//剩余补贴不变
                aVouchers = vouchers - total;//剩余提货券
            } else {
                arealpay = total - vouchers;//实际支付
                aSubSidy = subSidy;//剩余补贴不变
            }
        } else {
            //原价支付
            arealpay = total;
            // With no box ticked, the full order total is due.
            aSubSidy = subSidy;
            aVouchers = vouchers;
        }
        LogUtil.e("calculatePayCash " +
                " total= " + total +
                "  vouchers=" + vouchers +
                "    subSidy=" + subSidy +
                "  useVouchers=" + useVouchers +
                " useSubsidy=" + useSubsidy);
        LogUtil.e("calculatePayCash " +
                " 原价= " + total +
                " 剩余可消费现金=" + aVouchers +
                " 实际需要支付" + arealpay +
                "  剩余补贴=" + aSubSidy +
                "  useVouchers=" + useVouchers +
                " useSubsidy=" + useSubsidy);
        // The same amount goes into both tv_paid and tv_total, formatted through
        // StringUtil.DoubleFormat.
        if (arealpay > 0) {
            // Money is due again, so the ticked payment box decides the mode, not a forced 0.
            payment = checkedPayment();
            ll_payment.setVisibility(View.VISIBLE);
            tv_paid.setText("" + StringUtil.DoubleFormat(arealpay));
            tv_total.setText("" + StringUtil.DoubleFormat(arealpay));
        } else {
            tv_paid.setText("" + StringUtil.DoubleFormat(arealpay));
            tv_total.setText("" + StringUtil.DoubleFormat(arealpay));
            // Nothing to pay forces mode 0 and hides the chooser. The positive branch takes the
            // mode of the ticked box again.
            payment = 0;
            ll_payment.setVisibility(View.GONE);
        }
    }

    /**
     * 计算实际需要支付的金额（丰享补贴勾选变化时）
     */
    private void calculatePayCashForSubsidy(boolean useVouchers, boolean useSubsidy, boolean userzsSubsidy) {
        // A box ticked before the order summary arrives has nothing to compute yet.
        if (payModel == null) {
            return;
        }
        // Same arithmetic and effects as calculatePayCash, step for step; only cb_subsidy's
        // listener calls this one.
        double total = payModel.getOrderTotal();//原价
        double vouchers = payModel.getVouchers();//提货券
        double subSidy = payModel.getFxSubsidy();//补贴
        double szSubSidy = payModel.getZsSubsidy();//赊账补贴

        LogUtil.e("calculatePayCash " +
                " total= " + total +
                " vouchers=" + vouchers +
                "  subSidy=" + subSidy +
                " useVouchers=" + useVouchers +
                " useSubsidy=" + useSubsidy);
        double arealpay = 0.0;//需要支付价格
        double aSubSidy = 0.0;//剩余补贴
        double aVouchers = 0.0;//剩余提货券可消费额

        double temp = 0;

        // Subsidy first, vouchers on the remainder, as in calculatePayCash; the worked numbers
        // there hold here too.
        if ((useVouchers && useSubsidy) || (useVouchers && userzsSubsidy)) { //提货券+ 丰享补贴

            //优先判断实际支付金额是否足够
            if (useSubsidy) {
                temp = total - subSidy;
            }
            if (userzsSubsidy) {
                temp = total - szSubSidy;
            }
            // Returns with no change to views or payment when the subsidy reaches the order total.
            if (temp <= 0) {
                ToastUtil.showToastWithoutContext("补贴大于等于原价");
                return;
            }
            if (temp >= vouchers) {
                //够便用券
                arealpay = temp - vouchers;//实际金额
            } else {
                //不够便用券 扣除补贴
                arealpay = 0.0;//不需要支付
                aVouchers = vouchers - temp;//提货券剩余

            }
        } else if (useSubsidy || userzsSubsidy) {//补贴
            //优先判断实际支付金额是否足够

            if (useSubsidy) {
                temp = total - subSidy;
            }
            if (userzsSubsidy) {
                temp = total - szSubSidy;
            }
            if (temp <= 0) {
                ToastUtil.showToastWithoutContext("补贴大于等于原价");
                return;
            }
            //补贴够用，不用计算剩余补贴，提货券不变
            if (useSubsidy) {
                arealpay = total - subSidy;
            }
            if (userzsSubsidy) {
                arealpay = total - szSubSidy;
            }
            aVouchers = vouchers;
        } else if (useVouchers) {  //提货券
            if (total - vouchers <= 0) {
                arealpay = 0.0;//不需要支付
                aSubSidy = subSidy;//剩余补贴不变
                aVouchers = vouchers - total;//剩余提货券
            } else {
                arealpay = total - vouchers;//实际支付
                aSubSidy = subSidy;//剩余补贴不变
            }
        } else {
            //原价支付
            arealpay = total;
            aSubSidy = subSidy;
            aVouchers = vouchers;
        }

        LogUtil.e("calculatePayCash " +
                " total= " + total +
                "  vouchers=" + vouchers +
                "    subSidy=" + subSidy +
                "  useVouchers=" + useVouchers +
                " useSubsidy=" + useSubsidy);
        LogUtil.e("calculatePayCash " +
                " 原价= " + total +
                " 剩余可消费现金=" + aVouchers +
                " 实际需要支付" + arealpay +
                "  剩余补贴=" + aSubSidy +
                "  useVouchers=" + useVouchers +
                " useSubsidy=" + useSubsidy);

        // A positive amount shows the chooser and reads the mode from the ticked box; zero hides
        // it and forces mode 0.
        if (arealpay > 0) {
            // Money is due again, so the ticked payment box decides the mode, not a forced 0.
            payment = checkedPayment();
            ll_payment.setVisibility(View.VISIBLE);
            tv_paid.setText("" + StringUtil.DoubleFormat(arealpay));
            tv_total.setText("" + StringUtil.DoubleFormat(arealpay));
        } else {
            tv_paid.setText("" + StringUtil.DoubleFormat(arealpay));
            tv_total.setText("" + StringUtil.DoubleFormat(arealpay));
            payment = 0;
            ll_payment.setVisibility(View.GONE);
        }
    }


    /**
     * The mode of the ticked payment box, or -1 when none is ticked.
     */
    private int checkedPayment() {
        // The first ticked box wins. This returns -1 when cb_list is empty, as happens when
        // initPayment hid the chooser for a mode-0-only list.
        for (int i = 0; i < cb_list.size(); i++) {
            if (cb_list.get(i).isChecked()) {
                return payInfo_list.get(i).getMode();
            }
        }
        return -1;
    }

    /**
     * 支付方式单选监听
     */
    class MyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Position of this box in cb_list and of its mode in payInfo_list.
         */
        private int index = 0;

        public MyCheckedChangeListener(int i) {
            index = i;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only ticking acts; unticking the current box leaves payment at that box's mode.
            if (isChecked) {
                payment = payInfo_list.get(index).getMode();//支付方式
                Log.e("payment", "" + payment);
                for (int i = 0; i < cb_list.size(); i++) {
                    if (index != i) {
                        // Unticking the others calls their listeners with false, which do nothing,
                        // so this cannot recurse.
                        cb_list.get(i).setChecked(false);
                    }
                }

            }
        }
    }


    @Override
    public void refresh(BaseModel model, int requestCode) {
        super.refresh(model, requestCode);
        // Logs the whole response model before the request code decides how to read it.
        LogUtil.i("" + JsonUtil.object2Json(model));

        switch (requestCode) {
            case 100:
                // A failed summary closes the screen; on success the raw server amounts are shown
                // before any box is ticked.
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    // calculateCashAndSublisy takes these starting values from payModel again and
                    // clamps them at submit time. The views show the unclamped server amounts.
                    payModel = JsonUtil.json2Object(model.getReturnData(), PayModel.class);
                    // Drives both initPayment and the index-to-mode lookups of the checkbox
                    // listeners.
                    payInfo_list = payModel.getModePayment();

                    tv_original.setText("" + payModel.getOrderTotal());
                    tv_subsidy.setText("" + payModel.getFxSubsidy());
                    tv_zssubsidy.setText("" + payModel.getZsSubsidy());
                    tv_cash.setText("" + payModel.getVouchers());
                    tv_paid.setText("" + payModel.getPaid());
                    tv_total.setText("" + payModel.getPaid());
                    // Stays as the order total for the life of the screen; calculateCashAndSublisy
                    // and PayOrder clamp amounts against it.
                    original_prices = payModel.getOrderTotal();
                    uses_cash = payModel.getVouchers();
                    user_szSublisy = payModel.getZsSubsidy();
                    uses_sublisy = payModel.getFxSubsidy();
                    // An ifTakeOut of 0 hides the delivery box, its label, the address row and the
                    // remark row together.
                    if (payModel.getIfTakeOut() == 0) {//不允许配送
                        //隐藏快递方式和收货地址
                        cb_ps.setVisibility(View.GONE);
                        tv_ps.setVisibility(View.GONE);
                        rl_choose_address.setVisibility(View.GONE);
                        ll_remark.setVisibility(View.GONE);
                    } else {
                        cb_ps.setVisibility(View.VISIBLE);
                        tv_ps.setVisibility(View.VISIBLE);
                        rl_choose_address.setVisibility(View.VISIBLE);
                        ll_remark.setVisibility(View.VISIBLE);
                    }

                    // Built once per successful summary response; each call inflates and appends
                    // rows.
                    initPayment(payInfo_list);
                } else {
                    finish();
                }
                break;
            case 200:
                // Branches on payment as it is when the response arrives; only mode 0 finishes
                // this screen here.
                if (model.getReturnResult() == RequestConfig.RESULT_CODE_SUCCESS) {
                    if (payment == 0) {
                        Intent intent = new Intent(this, MyOrderActivity.class);
                        intent.putExtra("order", 1);
                        startActivity(intent);
                        finish();
                    } else if (payment == 1) {
                        ToastUtil.showToastWithoutContext("请使用示例购物微信支付");
                    } else if (payment == 2) {
                        ToastUtil.showToastWithoutContext("请使用示例购物微信支付");
                    } else if (payment == 4) {
                        ToastUtil.showToastWithoutContext("请使用示例购物微信支付");
                    } else if (payment == 5) {
                        ToastUtil.showToastWithoutContext("请使用示例购物微信支付");
                    } else if (payment == 6) {
                        ToastUtil.showToastWithoutContext("请使用示例购物微信支付");
                    } else if (payment == 7) {
                        ToastUtil.showToastWithoutContext("请使用示例购物微信支付");
                    } else if (payment == 8) {
                        ToastUtil.showToastWithoutContext("请使用示例购物微信支付");

                    } else if (payment == 10) {
                        doWxPay(model.getReturnData());
                    }
                    Log.e("payment3", "" + payment);
                }
                break;
            default:
                break;
        }
    }


    private void doJHBPAY(String returnData) {
        LogUtil.e("doJHBPAY1->demo" + returnData);
        // The parsed JSON is turned back into a string and given to JHBApi with a callback that
        // reports success by comparing against PayUtil.JHB_PAY_SUCCESS.
        JSONObject jsonObject = JSON.parseObject(returnData);
        JHBApi.pay(this, jsonObject.toString(), new JhbPayCallback() {
            @Override
            public void onResult(int resultCode, String resultInfo) {
                Log.e("demo", "返回码=" + resultCode + "； 返回消息=" + resultInfo);
                if (resultCode == PayUtil.JHB_PAY_SUCCESS) {
                    ToastUtil.showToastWithoutContext("支付成功");
                } else {
                    ToastUtil.showToastWithoutContext("支付失败");
                }
                // Success and failure both open the order list with order=1; this screen is not
                // finished here.
                Intent intent = new Intent(PayActivity.this, MyOrderActivity.class);
                intent.putExtra("order", 1);
                startActivity(intent);
            }
        });
    }


    /**
     * yb的支付宝支付
     *
     * @param returnData
     */
    private void doYBAL(String returnData) {
        LogUtil.i("*:" + returnData);
        // Only tokenId is read from the response, and it drives an H5 Alipay payment through
        // PayPlugin.
        String token_Id = JSON.parseObject(returnData).getString("tokenId");

        RequestMsg msg = new RequestMsg();
        msg.setTokenId(token_Id);//token_id
        msg.setTradeType(MainApplication.PAY_NEW_ZFB_WAP);//设置请求类型
        PayPlugin.unifiedH5Pay(this, msg);
    }

    /**
     * yb的微信支付
     *
     * @param returnData
     */
    private void doYBWX(String returnData) {
        LogUtil.i("*:" + returnData);
        // appId and tokenId from the response set up an app-type WeChat payment through PayPlugin.
        JSONObject obj = JSON.parseObject(returnData);
        String appId = obj.getString("appId");
        String token_Id = obj.getString("tokenId");
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(token_Id);//token_id
        msg.setAppId(appId);
        msg.setTradeType(MainApplication.WX_APP_TYPE);
        PayPlugin.unifiedAppPay(this, msg);
    }


    /**
     * 微信支付
     */
    private void doWxPay(String returnData) {
        LogUtil.i("doWxPay------:" + returnData);
        // The same JSON is parsed twice: into WXPayModel for the field values and into PayReq as
        // the request object, whose fields are then overwritten from WXPayModel.
        WXPayModel zmodel = JsonUtil.json2Object(returnData, WXPayModel.class);
        IWXAPI api = WXAPIFactory.createWXAPI(this, zmodel.getAppId());
        // registerApp runs with the response's appId before sendReq uses the same api instance.
        api.registerApp(zmodel.getAppId());

        PayReq req = JsonUtil.json2Object(returnData, PayReq.class);
        req.appId = zmodel.getAppId();
        Log.e("zmodel", zmodel.toString());

        req.partnerId = zmodel.getPartnerId();
        req.prepayId = zmodel.getPrepayId();
        req.nonceStr = zmodel.getNonceStr();
        req.timeStamp = zmodel.getTimeStamp();
        req.packageValue = zmodel.getPackageValue();
        req.sign = zmodel.getSign();
        LogUtil.i(JsonUtil.object2Json(req));
        // The WeChat result does not come back through this activity's code.
        api.sendReq(req);
    }

    private void initPayment(List<PayInfoModel> payInfo_list) {
        // A list that holds only mode 0 hides the chooser and creates no checkboxes, leaving
        // cb_list empty.
        if (payInfo_list.size() == 1 && payInfo_list.get(0).getMode() == 0) {
            //只有模式0时不显示支付方式
            ll_payment.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < payInfo_list.size(); i++) {
                // The row is inflated with no parent, so its size comes from the explicit
                // 46dp-high LayoutParams given to addView.
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_payinfo, null);
                ImageView iv_logon = view.findViewById(R.id.item_payinfo_logo);
                TextView tv_name = view.findViewById(R.id.item_payinfo_name);
                CheckBox box = view.findViewById(R.id.item_payinfo_cb);
                tv_name.setText("" + payInfo_list.get(i).getName());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dp2px(46));
                ImageLoaderConfig.displayCommodityImage(payInfo_list.get(i).getImagePath(), iv_logon);
                ll_payment_content.addView(view, lp);
            }
            // cb_list is filled from the container's children in order, which keeps index i
            // aligned with payInfo_list entry i for the rows added above.
            for (int i = 0; i < ll_payment_content.getChildCount(); i++) {
                CheckBox cb = (CheckBox) ll_payment_content.getChildAt(i).findViewById(R.id.item_payinfo_cb);
                cb_list.add(cb);
            }
            for (int i = 0; i < cb_list.size(); i++) {
                // Each listener keeps its index, mapping a ticked box back to its payInfo_list
                // mode.
                cb_list.get(i).setOnCheckedChangeListener(new MyCheckedChangeListener(i));
            }

        }
    }

    private void PayOrder() {
        // A transaction type, dd or ps, must be ticked; without one no request is sent.
        if (cb_ps.isChecked() || cb_dd.isChecked()) {
            // This must run before the map is built, since it sets uses_cash, uses_sublisy and
            // subsidyType from the current boxes.
            calculateCashAndSublisy();
            Map<String, String> map = new HashMap<>();
            map.put("orderid", String.valueOf(payModel.getOrderInfoId()));
            // paid carries the full order total from the summary, not the computed amount due.
            map.put("paid", String.valueOf(payModel.getOrderTotal()));
            Log.e("payment1", "" + payment);
            // payment is sent as it stands, so a due-amount of zero sends mode 0.
            map.put("modePayment", String.valueOf(payment));
            map.put("cash", String.valueOf(uses_cash));

            // At most one subsidy key is non-zero, and both are "0" when neither box is checked.
            // The deferred-credit amount is the server's, clamped to the order total.
            if (cb_zssubsidy.isChecked()) {
                map.put("zsSubsidy", String.valueOf(Math.min(payModel.getZsSubsidy(), original_prices)));
                map.put("fxSubsidy","0");
            }
            if (cb_subsidy.isChecked()) {
                map.put("fxSubsidy", String.valueOf(uses_sublisy));
                map.put("zsSubsidy","0");
            }
            if (!cb_zssubsidy.isChecked()&&!cb_subsidy.isChecked()){
                map.put("fxSubsidy", "0");
                map.put("zsSubsidy","0");
            }
            map.put("ifTakeOut", String.valueOf(payModel.getIfTakeOut()));
            map.put("remarks", cet_remark.getText().toString());
            // Sends 1 for fxSubsidy, 2 for zsSubsidy or 0 for none, as just set by
            // calculateCashAndSublisy.
            map.put("btType", "" + subsidyType);
            RequestMode model = new RequestMode("personal/shoppingCart/confirmPayment", map,
                    200);
            // Request code 200 sends the response to the payment-result branch of refresh().
            api.requestData(this, model);
        } else {
            ToastUtil.showToastWithoutContext("请选择交易类别");
        }

    }

    /**
     * 计算实际使用的现金和补贴
     */
    private void calculateCashAndSublisy() {
        // Each submit starts from the summary's amounts, not from those an earlier submit clamped,
        // and uses no vouchers unless their box is ticked.
        uses_cash = cb_cash.isChecked() ? payModel.getVouchers() : 0.0;
        uses_sublisy = payModel.getFxSubsidy();
        user_szSublisy = payModel.getZsSubsidy();
        LogUtil.i("uses_cash:" + uses_cash + "|uses_sublisy:" + uses_sublisy);
        // Vouchers alone are capped at the order total. Example: vouchers 120 on total 100 send
        // cash 100 with both subsidies 0.
        if (cb_cash.isChecked() && !cb_subsidy.isChecked() && !cb_zssubsidy.isChecked()) {
            if (uses_cash > original_prices) {
                uses_cash = original_prices;
                uses_sublisy = 0.0;
                user_szSublisy = 0.0;
            } else {
                uses_sublisy = 0.0;
                user_szSublisy = 0.0;
                uses_cash = uses_cash;
            }
        }

        // A subsidy without vouchers is capped at the total and cash drops to 0. Example:
        // fxSubsidy 150 on total 100 sends 100.
        if ((!cb_cash.isChecked() && cb_subsidy.isChecked()) || (!cb_cash.isChecked() && cb_zssubsidy.isChecked())) {
            if (cb_subsidy.isChecked()) {
                if (uses_sublisy > original_prices) {
                    uses_sublisy = original_prices;
                    uses_cash = 0.0;
                } else {
                    uses_cash = 0.0;
                    uses_sublisy = uses_sublisy;
                }
            }

            if (cb_zssubsidy.isChecked()) {
                if (user_szSublisy > original_prices) {
                    user_szSublisy = original_prices;
                    uses_cash = 0.0;
                } else {
                    uses_cash = 0.0;
                    user_szSublisy = user_szSublisy;
                }
            }
        }

        // With vouchers and a subsidy, vouchers cover only what the subsidy leaves. Example: total
        // 100, fxSubsidy 30, vouchers 90 give cash 70.
        if ((cb_cash.isChecked() && cb_subsidy.isChecked()) || (cb_cash.isChecked() && cb_zssubsidy.isChecked())) {
            if (cb_subsidy.isChecked()) {
                uses_sublisy = uses_sublisy;
                if (original_prices - uses_sublisy < uses_cash) {
                    uses_cash = original_prices - uses_sublisy;
                    uses_sublisy = uses_sublisy;
                } else {
                    uses_cash = uses_cash;
                    uses_sublisy = uses_sublisy;
                }

            }

            if (cb_zssubsidy.isChecked()) {
                user_szSublisy = user_szSublisy;
                if (original_prices - user_szSublisy < uses_cash) {
                    uses_cash = original_prices - user_szSublisy;
                    user_szSublisy = user_szSublisy;
                } else {
                    uses_cash = uses_cash;
                    user_szSublisy = user_szSublisy;
                }
            }

        }

        // zsSubsidy without vouchers ends with all three amounts 0, overriding the clamp above;
        // PayOrder reads zsSubsidy from payModel, so that key is unaffected.
        if (!cb_cash.isChecked() && !cb_subsidy.isChecked() && cb_zssubsidy.isChecked()) {
            uses_sublisy = 0.0;
            uses_cash = 0.0;
            user_szSublisy = 0.0;
        }

        // Read after the amounts are set; the listeners allow at most one of the two boxes to be
        // ticked.
        if (cb_subsidy.isChecked()) {
            subsidyType = 1;
        }
        if (cb_zssubsidy.isChecked()) {
            subsidyType = 2;
        }
        if(!cb_subsidy.isChecked()&&!cb_zssubsidy.isChecked()){
            subsidyType = 0;
        }
        LogUtil.i("uses_cash:" + uses_cash + "|uses_sublisy:" + uses_sublisy);

    }


    private void doAliPay(String aliPayOrderInfo) {
        // orderInfo is read on the calling thread; the blocking SDK call below runs on a new
        // thread.
        String orderInfo = JSON.parseObject(aliPayOrderInfo).getString("orderInfo");
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs off the main
                // thread; the second argument asks the SDK to show its loading UI.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map goes back to the main thread through mHandler, tagged
                // SDK_PAY_FLAG.
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored entirely, including the super call. A resultCode extra
        // equal to "success", in any letter case, counts as paid.
        if (data != null) {
            String respCode = data.getExtras().getString("resultCode");
            if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                ToastUtil.showToastWithoutContext("支付成功");
            } else
                ToastUtil.showToastWithoutContext("支付失败");
            Intent intent = new Intent(this, MyOrderActivity.class);
            intent.putExtra("order", 1);
            startActivity(intent);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is built on the main
     * thread, so messages are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogUtil.i("result:" + JsonUtil.object2Json(payResult));
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToastWithoutContext("支付成功");
                    } else {
                        ToastUtil.showToastWithoutContext("支付失败");
                    }
                    // Success or failure, the Alipay path opens the order list with order=1 and
                    // closes this screen.
                    Intent intent = new Intent(PayActivity.this, MyOrderActivity.class);
                    intent.putExtra("order", 1);
                    startActivity(intent);
                    finish();
                    break;

                }
                default:
                    break;
            }
        }
    };


}
