package com.sz.yxlive.bean;

/**
 * A page of orders.
 */
public class OrderModel extends PageModel<OrderInfoModel> {
}
