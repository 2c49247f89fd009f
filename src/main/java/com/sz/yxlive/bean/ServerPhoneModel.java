package com.sz.yxlive.bean;

/**
 * Service phone of the init dictionary, stored with LitePal.
 */
public class ServerPhoneModel extends NameValueModel {
}
