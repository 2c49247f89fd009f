package com.sz.yxlive.bean;

import org.litepal.crud.DataSupport;

/**
 * A row of an init dictionary: a name and its value. Each kind of row is a table of its own.
 */
public class NameValueModel extends DataSupport {
    private String name;
    private String value;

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
}
