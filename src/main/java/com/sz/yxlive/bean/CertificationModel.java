package com.sz.yxlive.bean;

/**
 * An uploaded certification image; data holds the recognised fields as JSON.
 */
public class CertificationModel {
    private String fileKey;
    private String data;

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
