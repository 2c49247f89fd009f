/*
 * A plain record of one user in a list, each field with a getter and setter and no logic: name,
 * avatar path, join date, level, type, merchant fields, phone and signature.
 */
package com.sz.yxlive.bean;

/**
 * A user the user recommended; userType 2 is a merchant.
 */
public class UserModel {
    private String name;
    /**
     * createDate is kept as the text given and is not parsed into a date.
     */
    private String createDate;
    private String headImgPath;
    /**
     * isApprove is an int flag, not a boolean. Like level and userType, it reads 0 when never set.
     */
    private int isApprove;
    private int level;
    private int userType;
    /**
     * merchantId and merchantName are plain strings and stay null when not set. Nothing here ties
     * them to userType.
     */
    private String merchantId;
    private String merchantName;
    /**
     * Phone and signature are stored as given, with no format check.
     */
    private String phone;
    private String signature;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public int getIsApprove() {
        return isApprove;
    }

    public void setIsApprove(int isApprove) {
        this.isApprove = isApprove;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
