package com.sz.yxlive.bean;

/**
 * Shop type of the init dictionary ({name, value} is also the generic element of InitModel), stored with LitePal.
 */
public class ShopTypeModel extends NameValueModel {
    private String androidImgePath;

    public String getAndroidImgePath() {
        return androidImgePath;
    }

    public void setAndroidImgePath(String androidImgePath) {
        this.androidImgePath = androidImgePath;
    }
}
