/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), a payment service that cannot be had here: a plain stand-in, see README. It never pays: a payment request is answered with a failed response to the app's wxapi.WXPayEntryActivity. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
