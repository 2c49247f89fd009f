package com.sz.yxlive.bean;

/**
 * User agreement link of the init dictionary, stored with LitePal.
 */
public class UserAgreementModel extends NameValueModel {
}
