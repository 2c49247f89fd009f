/*
 * Represents one shop's group in a shopping cart: shop name, id and image key, an order container
 * id, item count and total, a list of CommodityModel items, and two view-state booleans. Extending
 * LitePal's DataSupport gives it that library's database save and query operations.
 */
package com.sz.yxlive.bean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ShopCartModel extends DataSupport
{
    private int commodityNumber; // 商家商品数量
    private String merchantShopImageKey;// 店铺图片key
    private String merchantShopName;// 店铺名字
    /**
     * Both ids are longs here, while OrderDetailModel keeps merchantShopId as an int, so values
     * moving between them need a narrowing cast.
     */
    private long merchantShopId;// 店铺ID
    private long orderInfoId;// 订单容器ID
    /**
     * orderTotal is a String, so summing cart totals needs parsing, and null or non-numeric text
     * is the caller's to handle.
     */
    private String orderTotal;// 订单金额
    /**
     * For these boolean fields the accessors drop the "is" prefix from the setter, giving
     * setExpand and setEditing alongside isExpand() and isEditing(). Both default to false.
     */
    private boolean isExpand;// 是否展开
    private boolean isEditing;
    /**
     * The item list is stored and returned by reference and is null until setCommodity is called.
     */
    private List<CommodityModel> commodity;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    public int getCommodityNumber() {
        return commodityNumber;
    }

    public void setCommodityNumber(int commodityNumber) {
        this.commodityNumber = commodityNumber;
    }

    public String getMerchantShopImageKey() {
        return merchantShopImageKey;
    }

    public void setMerchantShopImageKey(String merchantShopImageKey) {
        this.merchantShopImageKey = merchantShopImageKey;
    }

    public String getMerchantShopName() {
        return merchantShopName;
    }

    public void setMerchantShopName(String merchantShopName) {
        this.merchantShopName = merchantShopName;
    }

    public long getMerchantShopId() {
        return merchantShopId;
    }

    public void setMerchantShopId(long merchantShopId) {
        this.merchantShopId = merchantShopId;
    }

    public long getOrderInfoId() {
        return orderInfoId;
    }

    public void setOrderInfoId(long orderInfoId) {
        this.orderInfoId = orderInfoId;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public List<CommodityModel> getCommodity() {
        return commodity;
    }

    public void setCommodity(List<CommodityModel> commodity) {
        this.commodity = commodity;
    }
}
