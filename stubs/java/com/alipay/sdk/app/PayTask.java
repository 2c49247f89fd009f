/* Stand-in for the Alipay SDK (com.alipay.sdk), a payment service that cannot be had here: a plain stand-in, see README. It never pays. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6002");
        result.put("result", "");
        result.put("memo", "Alipay can't be reached from this device");
        return result;
    }
}
