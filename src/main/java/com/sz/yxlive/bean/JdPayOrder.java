/*
 * Holds the payment order info string and the URL to open for payment, with getters and setters
 * and no logic.
 */
package com.sz.yxlive.bean;

public class JdPayOrder {
    /**
     * payOrderInfo : 京东支付信息
     * payUrl : 支付跳转地址
     */

    private String payOrderInfo;
    private String payUrl;

    public String getPayOrderInfo() {
        return payOrderInfo;
    }

    public void setPayOrderInfo(String payOrderInfo) {
        this.payOrderInfo = payOrderInfo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
