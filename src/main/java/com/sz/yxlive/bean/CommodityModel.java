/*
 * One commodity line of an order, with name, price, unit, image key and quantity, tied to its
 * order by orderInfoId. Extending LitePal's DataSupport makes instances LitePal models, which
 * LitePal saves and queries by mapping their fields to table columns.
 */
package com.sz.yxlive.bean;

import org.litepal.crud.DataSupport;

public class CommodityModel extends DataSupport {
    /**
     * Id of the order this line belongs to; its setter is at the end of the class.
     */
    private long orderInfoId;
    /**
     * commodityImageKey : 商品图片Key
     * commodityName : 商品名称
     * commodityPrice : 商品价格
     * merchantCompany : 商家单位
     * num : 多少份
     * commodityId : 商品Id
     * orderDetailId : 主键
     */
    private boolean isEditing;
    private String commodityImageKey;
    private String commodityName;
    /**
     * The price is text while num is an int portion count, so a caller computing a line total must
     * parse the price first.
     */
    private String commodityPrice;
    private String merchantCompany;
    private int num;
    private long commodityId;
    /**
     * merchantShopId is a String, while commodityId and orderDetailId are longs.
     */
    private String merchantShopId;

    public long getOrderInfoId() {
        return orderInfoId;
    }

    public String getMerchantShopId() {
        return merchantShopId;
    }

    public void setMerchantShopId(String merchantShopId) {
        this.merchantShopId = merchantShopId;
    }

    /**
     * Returns the editing flag written by setEditing; the field notes above do not list it.
     */
    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    public String getCommodityImageKey() {
        return commodityImageKey;
    }

    public void setCommodityImageKey(String commodityImageKey) {
        this.commodityImageKey = commodityImageKey;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getMerchantCompany() {
        return merchantCompany;
    }

    public void setMerchantCompany(String merchantCompany) {
        this.merchantCompany = merchantCompany;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    /**
     * Per the notes above this is the line's primary key; it is declared after most of the
     * accessors.
     */
    private long orderDetailId;

    public long getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(long orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setOrderInfoId(long orderInfoId) {
        this.orderInfoId = orderInfoId;
    }
}
