package com.sz.yxlive.bean;

import org.litepal.crud.DataSupport;

/**
 * Bank of the init dictionary (bank_v2), stored with LitePal.
 */
public class BankTypeModel extends DataSupport {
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
