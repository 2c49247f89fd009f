/*
 * Starts payments through several payment SDKs, each taking order data the caller received as a
 * JSON string. The Alipay path runs on its own thread and reports back through a Handler message.
 * The JHB path reports through PayUtilListener. The WeChat path returns whether the request was
 * handed to the WeChat app, and the two YB paths hand off to PayPlugin without returning a result
 * here.
 */
package com.sz.yxlive.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.jalnotia.manager2.JHBApi;
import com.jalnotia.manager2.callback.JhbPayCallback;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.sz.yxlive.bean.WXPayModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayUtil {

    /**
     * Result code reported by the JHB pay callback on success
     */
    public static final int JHB_PAY_SUCCESS = 2;

    public static void doAliPay(final Activity context, final Handler handler, final int handlerWhat, final String aliPayOrderInfo) {

        // Only the orderInfo field is passed on; it is parsed on the caller's thread, so malformed
        // JSON throws before any thread starts.
        final String orderInfo = JSON.parseObject(aliPayOrderInfo).getString("orderInfo");   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                // payV2 blocks until the payment flow ends; true asks the SDK to show its loading
                // indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = handlerWhat;
                // The Handler receives the result map as msg.obj, with what set to handlerWhat.
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static boolean doWxPay(Context context, String returnData) {

        WXPayModel wxPayModel = JsonUtil.json2Object(returnData, WXPayModel.class);
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, wxPayModel.getAppId());
        wxapi.registerApp(wxPayModel.getAppId());

        // The same JSON is parsed again into PayReq, but the fields below are then overwritten
        // from WXPayModel, so their values follow WXPayModel's parsing.
        PayReq req = JsonUtil.json2Object(returnData, PayReq.class);

        req.appId = wxPayModel.getAppId();
        req.partnerId = wxPayModel.getPartnerId();
        req.prepayId = wxPayModel.getPrepayId();
        req.nonceStr = wxPayModel.getNonceStr();
        req.timeStamp = wxPayModel.getTimeStamp();
        req.packageValue = wxPayModel.getPackageValue();
        req.sign = wxPayModel.getSign();
        return wxapi.sendReq(req);
    }

    public static void doYBAlipay(Activity context, String returnData) {
        String token_Id = JSON.parseObject(returnData).getString("tokenId");
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(token_Id);//		易宝支付授权码
        msg.setTradeType(MainApplication.PAY_NEW_ZFB_WAP);//支付类型
        PayPlugin.unifiedH5Pay(context, msg);
    }

    public static void doYBWxPay(Activity context, String returnData) {
        JSONObject obj = JSON.parseObject(returnData);
        String appId = obj.getString("appId");
        String token_Id = obj.getString("tokenId");
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(token_Id);
        msg.setAppId(appId);
        msg.setTradeType(MainApplication.WX_APP_TYPE);
        PayPlugin.unifiedAppPay(context, msg);
    }

    public static void doJHBPay(Context context, String returnData, final PayUtilListener listener) {
        JSONObject jsonObject = JSON.parseObject(returnData);
        // The parsed object is serialized back to a string, so JHBApi receives the same data in
        // fastjson's normalized form.
        JHBApi.pay(context, jsonObject.toString(), new JhbPayCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (code == JHB_PAY_SUCCESS) {
                    ToastUtil.showToastWithoutContext("支付成功");
                } else {
                    ToastUtil.showToastWithoutContext("支付失败");
                }
                // The listener gets the raw code after the toast, for success and failure alike.
                listener.payResult(code);
            }
        });
    }

    public interface PayUtilListener {
        void payResult(int code);
    }
}
