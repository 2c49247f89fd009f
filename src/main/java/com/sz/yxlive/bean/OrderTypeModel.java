/*
 * Describes one order type through a name, a value and an image path. Extending LitePal's
 * DataSupport gives the class that library's database save, update, delete and query operations,
 * so its fields double as persisted columns. Both a full-argument constructor and an empty one are
 * provided, and toString prints all three fields.
 */
package com.sz.yxlive.bean;

import org.litepal.crud.DataSupport;

public class OrderTypeModel extends DataSupport
{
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

    /**
     * Sets all three fields at once; null arguments are accepted and stored as they are.
     */
    public OrderTypeModel(String name, String value, String androidImgePath) {
        this.name = name;
        this.value = value;
        this.androidImgePath = androidImgePath;
    }

    /**
     * Declaring the three-argument constructor removes Java's implicit default constructor, so
     * this empty one keeps no-argument creation possible.
     */
    public OrderTypeModel() {
    }

    /**
     * Prints each field between single quotes, so a null field appears as 'null'.
     */
    @Override
    public String toString() {
        return "OrderTypeModel{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", androidImgePath='" + androidImgePath + '\'' +
                '}';
    }
}
