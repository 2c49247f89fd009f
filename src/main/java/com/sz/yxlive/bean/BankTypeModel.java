package com.sz.yxlive.bean;

/**
 * Bank of the init dictionary (bank_v2), stored with LitePal.
 */
public class BankTypeModel extends NameValueModel {
}
