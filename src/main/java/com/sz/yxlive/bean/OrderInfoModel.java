/*
 * One order in the order list: the ids of the order and its shop, text fields for the shop name,
 * goods, amount, time and status, a storefront image path, and the action buttons to show for this
 * order. All of these are plain getters and setters with no checks.
 */
package com.sz.yxlive.bean;

import java.util.List;

/**
 * An order of the order list.
 */
public class OrderInfoModel {
    private int orderInfoId;
    /**
     * An int here but a String in HomeBannerModel.
     */
    private int merchantShopId;
    private String merchantShopName;
    private String commodity;
    /**
     * The amount is text, not a number, so parse it before arithmetic.
     */
    private String money;
    private String time;
    private String status;
    private String storefrontPath;
    /**
     * Zero or more buttons for this order. Each button's int value selects its action.
     */
    private List<OrderButton> button;

    public int getOrderInfoId() {
        return orderInfoId;
    }

    public void setOrderInfoId(int orderInfoId) {
        this.orderInfoId = orderInfoId;
    }

    public int getMerchantShopId() {
        return merchantShopId;
    }

    public void setMerchantShopId(int merchantShopId) {
        this.merchantShopId = merchantShopId;
    }

    public String getMerchantShopName() {
        return merchantShopName;
    }

    public void setMerchantShopName(String merchantShopName) {
        this.merchantShopName = merchantShopName;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStorefrontPath() {
        return storefrontPath;
    }

    public void setStorefrontPath(String storefrontPath) {
        this.storefrontPath = storefrontPath;
    }

    public List<OrderButton> getButton() {
        return button;
    }

    public void setButton(List<OrderButton> button) {
        this.button = button;
    }
}
