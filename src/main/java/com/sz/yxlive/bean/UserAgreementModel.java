package com.sz.yxlive.bean;

import org.litepal.crud.DataSupport;

/**
 * User agreement link of the init dictionary, stored with LitePal.
 */
public class UserAgreementModel extends DataSupport {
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
