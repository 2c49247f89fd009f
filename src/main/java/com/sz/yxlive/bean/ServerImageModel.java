package com.sz.yxlive.bean;

/**
 * An uploaded image, referred to by its file key.
 */
public class ServerImageModel {
    private String fileKey;

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }
}
