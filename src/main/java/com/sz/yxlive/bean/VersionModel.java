/*
 * Stores two int version numbers, one for initialization data and one for city data, and is
 * persisted through LitePal's DataSupport. Both read 0 until set.
 */
package com.sz.yxlive.bean;

import org.litepal.crud.DataSupport;

public class VersionModel extends DataSupport
{
    /**
     * The field name starts with an uppercase I, but its accessors are getInitVersion and
     * setInitVersion.
     */
    private int InitVersion;// 初始化数据对应的版本
    private int cityVersion;// 城市数据对应的版本

    public int getCityVersion() {
        return cityVersion;
    }

    public void setCityVersion(int cityVersion) {
        this.cityVersion = cityVersion;
    }

    public int getInitVersion() {
        return InitVersion;
    }

    public void setInitVersion(int InitVersion) {
        this.InitVersion = InitVersion;
    }
}
