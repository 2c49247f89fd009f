/*
 * Mutable holder for the outer fields of a server reply: a numeric result code, a detail text and
 * the payload as raw text.
 */
package com.sz.yxlive.bean;

/**
 * The envelope of every response; returnData is a JSON string.
 */
public class BaseModel {
    private int returnResult;
    private String returnDetail;
    /**
     * The payload stays unparsed, so one envelope type serves any response and each caller decodes
     * it into its own model.
     */
    private String returnData;

    public int getReturnResult() {
        return returnResult;
    }

    public void setReturnResult(int returnResult) {
        this.returnResult = returnResult;
    }

    public String getReturnDetail() {
        return returnDetail;
    }

    public void setReturnDetail(String returnDetail) {
        this.returnDetail = returnDetail;
    }

    public String getReturnData() {
        return returnData;
    }

    public void setReturnData(String returnData) {
        this.returnData = returnData;
    }
}
