/*
 * A LitePal row for one node of a region tree. Following parentId to another row's cityId lets
 * callers list the children of any node. toString prints all four fields.
 */
package com.sz.yxlive.bean;

import org.litepal.crud.DataSupport;

/**
 * A province (level 1), city or district, stored with LitePal; parentId is the cityId of the level above.
 */
public class CityModelNew extends DataSupport {
    /**
     * The node's own id, matched against other rows' parentId. It is separate from the row id that
     * LitePal manages.
     */
    private int cityId;
    private String name;
    private int level;
    private int parentId;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    @Override
    public String toString() {
        return "CityModelNew{cityId=" + cityId + ", name='" + name + "', level=" + level + ", parentId=" + parentId + '}';
    }
}
