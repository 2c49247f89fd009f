/*
 * Holds the fields of one merchant entry (contact data, counts, distance, order total and
 * storefront image data) behind plain getters and setters. It is the only class in this package
 * shown implementing Serializable, so its instances can go through Java serialization. No
 * serialVersionUID is declared, so the JVM computes one from the class shape, and adding, removing
 * or retyping a field makes previously serialized instances fail to deserialize.
 */
package com.sz.yxlive.bean;

import java.io.Serializable;

public class MerchantModel implements Serializable {
    private String address;
    private int commodityNumber;
    private String phone;
    /**
     * success is kept as an opaque String; nothing in this class reads or interprets it.
     */
    private String success;
    /**
     * id is an int here, whereas MerchantDetailModel stores its id as a String, so moving an id
     * between the two needs conversion.
     */
    private int id;
    private double distance;// 距离
    private String dataName;
    private String datavalue;
    private String merchantShopName;
    private int orderCountNum;
    private int ifAllowTrade;
    /**
     * orderTotal is a double here, unlike the String fields of the same name in the other merchant
     * classes.
     */
    private double orderTotal;
    /**
     * The lowercase "i" in storefrontimagePath carries into the accessor names, so it differs from
     * MerchantDetailModel's storefrontImagePath and getStorefrontImagePath.
     */
    private String storefrontimagePath;
    private String storefrontKey;
    /**
     * distanceKM is independent of the numeric distance field: setting one never updates the
     * other, so callers that need both must keep them consistent.
     */
    private String distanceKM;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public int getOrderCountNum() {
        return orderCountNum;
    }

    public void setOrderCountNum(int orderCountNum) {
        this.orderCountNum = orderCountNum;
    }

    public double getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(double orderTotal) {
        this.orderTotal = orderTotal;
    }

    public int getCommodityNumber() {
        return commodityNumber;
    }

    public void setCommodityNumber(int commodityNumber) {
        this.commodityNumber = commodityNumber;
    }

    public int getIfAllowTrade() {
        return ifAllowTrade;
    }

    public void setIfAllowTrade(int ifAllowTrade) {
        this.ifAllowTrade = ifAllowTrade;
    }

    public String getMerchantShopName() {
        return merchantShopName;
    }

    public void setMerchantShopName(String merchantShopName) {
        this.merchantShopName = merchantShopName;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getDatavalue() {
        return datavalue;
    }

    public void setDatavalue(String datavalue) {
        this.datavalue = datavalue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStorefrontKey() {
        return storefrontKey;
    }

    public void setStorefrontKey(String storefrontKey) {
        this.storefrontKey = storefrontKey;
    }

    public String getStorefrontimagePath() {
        return storefrontimagePath;
    }

    public void setStorefrontimagePath(String storefrontimagePath) {
        this.storefrontimagePath = storefrontimagePath;
    }

    public String getDistanceKM() {
        return distanceKM;
    }

    public void setDistanceKM(String distanceKM) {
        this.distanceKM = distanceKM;
    }
}
