/*
 * Groups one type name, a cart count, an order total and a list of ProductModel items. The class
 * is a plain holder whose scalar fields are all strings.
 */
package com.sz.yxlive.bean;

import java.util.List;

public class MerchantProductModel
{
    private String typeName;
    private String carNum;
    private String orderTotal;
    /**
     * The list is stored and handed back by reference, so changes made through getCommodityData()
     * show up in this object. It stays null until setCommodityData is called.
     */
    private List<ProductModel> commodityData;

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<ProductModel> getCommodityData() {
        return commodityData;
    }

    public void setCommodityData(List<ProductModel> commodityData) {
        this.commodityData = commodityData;
    }
}
