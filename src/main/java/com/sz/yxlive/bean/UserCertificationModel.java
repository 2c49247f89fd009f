/*
 * Holds one real-name certification record as plain fields with getters and setters, and nothing
 * here checks or converts the values. Any rule on status codes or the ID card fields lives with
 * whoever fills or reads the object.
 */
package com.sz.yxlive.bean;

/**
 * The real-name certification state; status 3 is verified.
 */
public class UserCertificationModel {
    private String realName;
    private String idCardNo;
    /**
     * idCardFaceKey and idCardFacePath are two separate strings, and setting one does not change
     * the other.
     */
    private String idCardFaceKey;
    private String idCardFacePath;
    /**
     * errorInfo is free text kept apart from status; nothing here ties it to any status value.
     */
    private String errorInfo;
    /**
     * An int, so it reads 0 until set.
     */
    private int status;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getIdCardFaceKey() {
        return idCardFaceKey;
    }

    public void setIdCardFaceKey(String idCardFaceKey) {
        this.idCardFaceKey = idCardFaceKey;
    }

    public String getIdCardFacePath() {
        return idCardFacePath;
    }

    public void setIdCardFacePath(String idCardFacePath) {
        this.idCardFacePath = idCardFacePath;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
