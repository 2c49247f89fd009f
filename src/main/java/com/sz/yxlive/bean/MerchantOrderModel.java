package com.sz.yxlive.bean;

/**
 * Merchant ordering of the init dictionary, stored with LitePal.
 */
public class MerchantOrderModel extends NameValueModel {
}
