/*
 * Plain data holder for one collected (saved) merchant shop entry. It carries the shop identity,
 * storefront image, distance, count and signature, all as Strings with getters and setters and no
 * logic.
 */
package com.sz.yxlive.bean;

public class CollectModel {
    /**
     * distance : 距离(单位:M)
     * merchantShopName : 商家名称
     * merchantShopId : 商家Id
     * storefrontimagePath : 图片
     * storefrontKey : 图片key
     * collectId : 收藏Id
     * orderCountNum : 收藏数
     * distanceKM : 排序距离(单位:KM)
     * signature : 签名
     */
    private String distance;
    private String merchantShopName;
    private String merchantShopId;
    /**
     * storefrontimagePath and storefrontKey both refer to the storefront image, one as a path and
     * one as a key; nothing here keeps the two consistent.
     */
    private String storefrontimagePath;
    private String storefrontKey;
    private String collectId;
    /**
     * Holds the collect count per the notes above, stored as text.
     */
    private String orderCountNum;
    /**
     * Per the notes, distance is in metres and distanceKM is in kilometres for sorting. Both are
     * Strings, so a sort must parse them: compared as text, "9.5" would order after "10.2".
     */
    private String distanceKM;
    private String signature;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMerchantShopName() {
        return merchantShopName;
    }

    public void setMerchantShopName(String merchantShopName) {
        this.merchantShopName = merchantShopName;
    }

    public String getMerchantShopId() {
        return merchantShopId;
    }

    public void setMerchantShopId(String merchantShopId) {
        this.merchantShopId = merchantShopId;
    }

    public String getStorefrontimagePath() {
        return storefrontimagePath;
    }

    public void setStorefrontimagePath(String storefrontimagePath) {
        this.storefrontimagePath = storefrontimagePath;
    }

    public String getStorefrontKey() {
        return storefrontKey;
    }

    public void setStorefrontKey(String storefrontKey) {
        this.storefrontKey = storefrontKey;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getOrderCountNum() {
        return orderCountNum;
    }

    public void setOrderCountNum(String orderCountNum) {
        this.orderCountNum = orderCountNum;
    }

    public String getDistanceKM() {
        return distanceKM;
    }

    public void setDistanceKM(String distanceKM) {
        this.distanceKM = distanceKM;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
