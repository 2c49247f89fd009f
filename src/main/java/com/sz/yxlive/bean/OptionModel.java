package com.sz.yxlive.bean;

import org.litepal.crud.DataSupport;

/**
 * Option of the "my" tab (personal_my_button_v2), stored with LitePal; value selects the screen.
 */
public class OptionModel extends DataSupport {
    private String name;
    private String value;
    private String targetUrl;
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

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getAndroidImgePath() {
        return androidImgePath;
    }

    public void setAndroidImgePath(String androidImgePath) {
        this.androidImgePath = androidImgePath;
    }

    public OptionModel() {
    }

    public OptionModel(String name, String androidImgePath, String value) {
        this.name = name;
        this.androidImgePath = androidImgePath;
        this.value = value;
    }
}
