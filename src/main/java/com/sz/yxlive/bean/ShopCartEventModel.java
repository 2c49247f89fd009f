/*
 * Immutable event payload: all four fields are final and set only by the constructor, so a
 * receiver cannot change what was sent.
 */
package com.sz.yxlive.bean;

/**
 * Payload of UPDATE_SHOP_CART_INFO: the cart totals and one commodity's new count at its index.
 */
public class ShopCartEventModel {
    /**
     * An int count, while totalPrice and commodityNum stay Strings.
     */
    private final int totalNum;
    private final String totalPrice;
    private final String commodityNum;
    /**
     * The changed commodity's position in the sender's list. A receiver should check it against
     * its own list size before indexing.
     */
    private final int index;

    public ShopCartEventModel(int totalNum, String totalPrice, String commodityNum, int index) {
        this.totalNum = totalNum;
        this.totalPrice = totalPrice;
        this.commodityNum = commodityNum;
        this.index = index;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getCommodityNum() {
        return commodityNum;
    }

    public int getIndex() {
        return index;
    }
}
