package com.sz.yxlive.bean;

/**
 * A page of merchants.
 */
public class ShopModel extends PageModel<ShopInfoModel> {
}
