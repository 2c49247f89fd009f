/*
 * One payment option: an int mode code, a display name, an image path and a numeric limit.
 */
package com.sz.yxlive.bean;

/**
 * A payment mode and its limit.
 */
public class PayInfoModel {
    private int mode;
    private String name;
    private String imagePath;
    /**
     * A double, unlike the String amounts in other models. Comparing it with those amounts needs
     * parsing, and a double cannot represent every decimal cent exactly.
     */
    private double limitMoney;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public double getLimitMoney() {
        return limitMoney;
    }

    public void setLimitMoney(double limitMoney) {
        this.limitMoney = limitMoney;
    }
}
