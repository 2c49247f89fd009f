package com.sz.yxlive.bean;

import org.litepal.crud.DataSupport;

/**
 * Shop type of the init dictionary ({name, value} is also the generic element of InitModel), stored with LitePal.
 */
public class ShopTypeModel extends DataSupport {
    private String name;
    private String value;
    private String androidImgePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAndroidImgePath() {
        return androidImgePath;
    }

    public void setAndroidImgePath(String androidImgePath) {
        this.androidImgePath = androidImgePath;
    }
}
