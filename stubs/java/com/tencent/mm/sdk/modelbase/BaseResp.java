/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), a payment service that cannot be had here: a plain stand-in, see README. It never pays: a payment request is answered with a failed response to the app's wxapi.WXPayEntryActivity. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;
    public String transaction;
}
