/*
 * Holds one file for upload: its type, its contents encoded as Base64 text, and an ascription
 * string. Because Base64 text is about a third larger than the raw bytes, one instance keeps the
 * whole encoded file in memory.
 */
package com.sz.yxlive.bean;

/**
 * A file to upload, its data Base64.
 */
public class UploadFile {
    private String fileType;
    private String fileData;
    private String ascription;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    public String getAscription() {
        return ascription;
    }

    public void setAscription(String ascription) {
        this.ascription = ascription;
    }
}
