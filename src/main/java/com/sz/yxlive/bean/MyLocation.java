/*
 * A LitePal row storing the chosen coordinates as strings; callers parse them before use.
 */
package com.sz.yxlive.bean;

import org.litepal.crud.DataSupport;

/**
 * The chosen location, a single LitePal row.
 */
public class MyLocation extends DataSupport {
    private String latitude;
    /**
     * Spelled longtude in both the field and its accessors. Renaming the field changes the LitePal
     * column name.
     */
    private String longtude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongtude() {
        return longtude;
    }

    public void setLongtude(String longtude) {
        this.longtude = longtude;
    }
}
