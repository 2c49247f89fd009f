/*
 * Describes one shop in a listing (id, name, address, distance, monthly sales, flags, signature,
 * image path) together with a list of its commodities held as the nested CommodityBean type.
 * Everything is reached through plain getters and setters. toString prints the scalar fields only.
 */
package com.sz.yxlive.bean;

import java.util.List;

public class ShopInfoModel {
    /**
     * distance is an int here, unlike MerchantModel's double. distanceKM is a separate String, and
     * neither field is computed from the other.
     */
    private int distance;
    private String datavalue;
    private int id;// 店铺ID
    private String merchantShopName;// 店铺名字
    private String dataName;// 类型
    private int orderCountNum;// 月售
    private String address;// 地址
    /**
     * takeout and isShopTime are int flags defaulting to 0; this class attaches no meaning to
     * particular values.
     */
    private int takeout;
    private int isShopTime;
    private String signature;
    private String storefrontimagePath;
    /**
     * The field name starts with an uppercase C, but its accessors are getCommodity and
     * setCommodity. The list is stored by reference and is null until set.
     */
    private List<CommodityBean> Commodity;
    private String distanceKM;

    public List<CommodityBean> getCommodity() {
        return Commodity;
    }

    public void setCommodity(List<CommodityBean> commodity) {
        Commodity = commodity;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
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

    public int getOrderCountNum() {
        return orderCountNum;
    }

    public void setOrderCountNum(int orderCountNum) {
        this.orderCountNum = orderCountNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTakeout() {
        return takeout;
    }

    public void setTakeout(int takeout) {
        this.takeout = takeout;
    }

    public int getIsShopTime() {
        return isShopTime;
    }

    public void setIsShopTime(int isShopTime) {
        this.isShopTime = isShopTime;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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

    /**
     * The Commodity list is left out of this string, so two shops differing only in their
     * commodities print identically.
     */
    @Override
    public String toString() {
        return "ShopInfoModel{" +
                "distance=" + distance +
                ", datavalue='" + datavalue + '\'' +
                ", id=" + id +
                ", merchantShopName='" + merchantShopName + '\'' +
                ", dataName='" + dataName + '\'' +
                ", orderCountNum=" + orderCountNum +
                ", address='" + address + '\'' +
                ", takeout=" + takeout +
                ", isShopTime=" + isShopTime +
                ", signature='" + signature + '\'' +
                ", storefrontimagePath='" + storefrontimagePath + '\'' +
                ", distanceKM='" + distanceKM + '\'' +
                '}';
    }

    /**
     * A static nested class, so instances need no enclosing ShopInfoModel. Each one holds a
     * product's id, name, image path and price.
     */
    public static class CommodityBean {
        private int id;// 产品ID
        private String name;// 产品名称
        private String imagePath;// 产品图片
        /**
         * price is a String, so any arithmetic needs parsing and must handle null or non-numeric
         * text.
         */
        private String price;// 产品价格

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
