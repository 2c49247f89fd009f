/* Stand-in for the SwiftPass pay plug-in (com.switfpass.pay), a payment service that cannot be had here: a plain stand-in, see README. It never pays: the calling activity gets a result whose resultCode is "fail". */
package com.switfpass.pay;

public class MainApplication {
    public static final String PAY_NEW_ZFB_WAP = "pay.alipay.native";
    public static final String WX_APP_TYPE = "pay.weixin.app";
}
