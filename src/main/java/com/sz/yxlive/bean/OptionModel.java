/*
 * Extends a name/value dictionary row with a target URL and an image path. LitePal needs the
 * no-argument constructor to rebuild rows, and declaring another constructor removes Java's
 * implicit one. The three-argument constructor builds an option in code and leaves targetUrl null.
 */
package com.sz.yxlive.bean;

/**
 * Option of the "my" tab (personal_my_button_v2), stored with LitePal; value selects the screen.
 */
public class OptionModel extends NameValueModel {
    private String targetUrl;
    private String androidImgePath;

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

    /**
     * The argument order is name, image, value, which differs from the field order. Swapping image
     * and value still compiles, since all three are Strings.
     */
    public OptionModel(String name, String androidImgePath, String value) {
        setName(name);
        this.androidImgePath = androidImgePath;
        setValue(value);
    }
}
