/* Stand-in for the SwiftPass pay plug-in (com.switfpass.pay), a payment service that cannot be had here: a plain stand-in, see README. It never pays: its pay screen answers the caller with resultCode "fail". */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    static final int REQUEST_CODE = 0x5f;

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        open(activity, msg);
    }

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        open(activity, msg);
    }

    private static void open(Activity activity, RequestMsg msg) {
        Intent intent = new Intent(activity, PayPluginActivity.class);
        intent.putExtra("tokenId", msg.getTokenId());
        intent.putExtra("tradeType", msg.getTradeType());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
