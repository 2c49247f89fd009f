package com.sz.yxlive.bean;

/**
 * Report reason of the init dictionary, stored with LitePal.
 */
public class ReportMerchantModel extends NameValueModel {
}
