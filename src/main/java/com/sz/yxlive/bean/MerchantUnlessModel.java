/*
 * Holds a merchant shop's name, opening times, cart count, order total, goods text, signature,
 * store image path and coordinates as strings, reachable only through getters and setters. No
 * value is parsed or checked here, and any field left unset reads as null.
 */
package com.sz.yxlive.bean;

public class MerchantUnlessModel {
    private String carNum;
    private String merchantShopName;
    /**
     * Opening begin and end times stay raw strings; no ordering or format check is made between
     * them.
     */
    private String beginTime;
    private String endTime;
    /**
     * carNum and orderTotal are strings, so counting or summing them needs parsing, and a null or
     * non-numeric value is the caller's to handle.
     */
    private String orderTotal;
    /**
     * goods is a single String, not a list; any structure inside it is left to the caller.
     */
    private String goods;
    private String signature;
    private String storeImagePath;
    private String lat;// 纬度
    private String lng;// 经度

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getMerchantShopName() {
        return merchantShopName;
    }

    public void setMerchantShopName(String merchantShopName) {
        this.merchantShopName = merchantShopName;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getStoreImagePath() {
        return storeImagePath;
    }

    public void setStoreImagePath(String storeImagePath) {
        this.storeImagePath = storeImagePath;
    }
}
