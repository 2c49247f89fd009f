package com.sz.yxlive.bean;

/**
 * Receipt-address label of the init dictionary, stored with LitePal.
 */
public class AddressRemarkModel extends NameValueModel {
}
