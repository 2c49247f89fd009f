/*
 * One step of an order's status flow: info text, a time, an image path and a flag. Getters and
 * setters only.
 */
package com.sz.yxlive.bean;

/**
 * A step of an order's status flow.
 */
public class OrderStatus {
    private String info;
    private String createTime;
    private String androidImgPath;
    private boolean isBright;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAndroidImgPath() {
        return androidImgPath;
    }

    public void setAndroidImgPath(String androidImgPath) {
        this.androidImgPath = androidImgPath;
    }

    /**
     * Under JavaBeans naming, the getter isBright() gives the property name bright, while
     * setIsBright gives isBright. Introspection-based tools may therefore not pair this getter and
     * setter.
     */
    public boolean isBright() {
        return isBright;
    }

    public void setIsBright(boolean isBright) {
        this.isBright = isBright;
    }
}
