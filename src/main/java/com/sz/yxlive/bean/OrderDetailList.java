/*
 * Describes one line item of an order (name, image path, unit price, quantity and unit name)
 * through plain accessors. No totals are computed here.
 */
package com.sz.yxlive.bean;

public class OrderDetailList
{
    private String commodityName;// 商品名称
    private String imagePath;// 图片路径
    /**
     * The price is a per-item double. A line total, e.g. 12.5 with num 3 giving 37.5, is not
     * stored, so callers multiply getCommodityPrice() by getNum() themselves, subject to double
     * rounding.
     */
    private double commodityPrice;// 商品金额
    /**
     * num is an int and defaults to 0 when never set, which would give a zero line total.
     */
    private int num; // 订单详情的数量
    private String merchantCompany;// 商品单位名称

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public double getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(double commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMerchantCompany() {
        return merchantCompany;
    }

    public void setMerchantCompany(String merchantCompany) {
        this.merchantCompany = merchantCompany;
    }
}
