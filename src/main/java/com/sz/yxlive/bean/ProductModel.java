/*
 * A Serializable commodity that carries both catalogue data (id, name, type name, price, image,
 * sales volume, info and description pictures) and cart data. Every numeric value, including
 * price, sales, counts and total, is a String, so callers parse before arithmetic and format for
 * display. Getters and setters only, with no validation.
 */
package com.sz.yxlive.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A commodity; commodityNum is the user's count in the cart, commodityNumber and orderTotal the cart totals.
 */
public class ProductModel implements Serializable {
    private String commodityId;
    private String name;
    private String commodityTypeName;
    /**
     * The price as text, for example "12.50". Parse it before multiplying by the parsed
     * commodityNum.
     */
    private String commodityPrice;
    private String imagePath;
    private String salesVolume;
    /**
     * The per-item count. Its name differs from commodityNumber only by the suffix, so check which
     * one a caller means.
     */
    private String commodityNum;
    private String commodityInfo;
    /**
     * ShopCartEventModel carries the same kind of totals after an update, but as an int count and
     * a String price.
     */
    private String commodityNumber;
    private String orderTotal;
    /**
     * Description image paths. Java serialization of an instance also requires the list object
     * itself to be serializable.
     */
    private List<String> depictImage;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommodityTypeName() {
        return commodityTypeName;
    }

    public void setCommodityTypeName(String commodityTypeName) {
        this.commodityTypeName = commodityTypeName;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getCommodityNum() {
        return commodityNum;
    }

    public void setCommodityNum(String commodityNum) {
        this.commodityNum = commodityNum;
    }

    public String getCommodityInfo() {
        return commodityInfo;
    }

    public void setCommodityInfo(String commodityInfo) {
        this.commodityInfo = commodityInfo;
    }

    public String getCommodityNumber() {
        return commodityNumber;
    }

    public void setCommodityNumber(String commodityNumber) {
        this.commodityNumber = commodityNumber;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public List<String> getDepictImage() {
        return depictImage;
    }

    public void setDepictImage(List<String> depictImage) {
        this.depictImage = depictImage;
    }
}
