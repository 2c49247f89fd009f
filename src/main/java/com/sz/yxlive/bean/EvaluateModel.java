package com.sz.yxlive.bean;

import java.util.List;

/**
 * A page of the user's evaluations.
 */
public class EvaluateModel {
    private int pageNo;
    private int pageCount;
    private List<EvaluateInfoModel> data;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<EvaluateInfoModel> getData() {
        return data;
    }

    public void setData(List<EvaluateInfoModel> data) {
        this.data = data;
    }
}
