/*
 * A LitePal row caching the signed-in user's profile and session token. An empty table means
 * logged out, so every reader must handle finding no row. The setters change only the object in
 * memory; DataSupport's save() writes the row to the database.
 */
package com.sz.yxlive.bean;

import org.litepal.crud.DataSupport;

/**
 * The logged-in user, a single LitePal row; no row means logged out.
 */
public class LocalModel extends DataSupport {
    /**
     * Session credential. Login state is marked by whether the row exists, not by this field.
     */
    private String token;
    private String name;
    private String headImgPath;
    private String qrCodePath;
    /**
     * Sex is a String here but an int in AddressModel, so compare the two with care.
     */
    private String sex;
    private String phone;
    private String autograph;
    private String sendId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public String getQrCodePath() {
        return qrCodePath;
    }

    public void setQrCodePath(String qrCodePath) {
        this.qrCodePath = qrCodePath;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }
}
