/*
 * Holds one merchant's detail fields (address, coordinates, opening times, phone, storefront image
 * path, counters and flags) as private fields behind plain getter/setter pairs. There is no logic,
 * validation or defaulting beyond Java's own, so unset strings read as null and unset ints as 0.
 */
package com.sz.yxlive.bean;

public class MerchantDetailModel {
    private String address;
    private int commodityNumber;
    private String id;
    /**
     * Latitude and longitude are held as strings, so turning them into numbers, and coping with a
     * null or malformed value, is up to whoever reads them.
     */
    private String lat;
    private String lng;
    private String merchantShopName;
    private String phone;
    /**
     * Begin and end times are stored as unparsed strings; nothing here checks their format or that
     * the begin time comes before the end time.
     */
    private String shopBeginTime;
    private String shopEndTime;
    private String storefrontImagePath;
    /**
     * orderTotal is a String in this class, while MerchantModel keeps a field of the same name as
     * a double, so values cannot be copied between the two without conversion.
     */
    private String orderTotal;
    private String signature;
    /**
     * isCollect and ifAllowTrade are int flags rather than booleans; they read 0 until set, and
     * this class attaches no meaning to any particular value.
     */
    private int isCollect;
    private int ifAllowTrade;

    public int getIfAllowTrade() {
        return ifAllowTrade;
    }

    public void setIfAllowTrade(int ifAllowTrade) {
        this.ifAllowTrade = ifAllowTrade;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getCommodityNumber() {
        return commodityNumber;
    }

    public void setCommodityNumber(int commodityNumber) {
        this.commodityNumber = commodityNumber;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShopBeginTime() {
        return shopBeginTime;
    }

    public void setShopBeginTime(String shopBeginTime) {
        this.shopBeginTime = shopBeginTime;
    }

    public String getShopEndTime() {
        return shopEndTime;
    }

    public void setShopEndTime(String shopEndTime) {
        this.shopEndTime = shopEndTime;
    }

    public String getStorefrontImagePath() {
        return storefrontImagePath;
    }

    public void setStorefrontImagePath(String storefrontImagePath) {
        this.storefrontImagePath = storefrontImagePath;
    }
}
