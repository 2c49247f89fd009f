/*
 * Mutable holder for one receipt address: the consignee, a sex code, phone, receipt and address
 * text, a label and coordinates. Each field has a plain getter and setter with no checks, so any
 * value, null included, can be stored.
 */
package com.sz.yxlive.bean;

/**
 * A receipt address; sex 1 is male.
 */
public class AddressModel {
    private int id;
    private String consignee;
    /**
     * An integer code. Values other than 1 are not interpreted here.
     */
    private int sex;
    private String phone;
    private String receipt;
    private String address;
    private String label;
    /**
     * Latitude and longitude are kept as text with no format enforced, so callers must parse them
     * before numeric use and handle empty or malformed values.
     */
    private String lat;
    private String lng;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
