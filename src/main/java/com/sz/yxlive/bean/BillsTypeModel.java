package com.sz.yxlive.bean;

import org.litepal.crud.DataSupport;

/**
 * Bill type of the init dictionary; value is the billsType that SubBillsActivity reads as an int.
 */
public class BillsTypeModel extends DataSupport {
    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
