package com.sz.yxlive.bean;

import java.util.List;

/**
 * A page of favourites.
 */
public class CollectPageModel {
    private int pageNo;
    private int pageCount;
    private List<CollectModel> data;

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

    public List<CollectModel> getData() {
        return data;
    }

    public void setData(List<CollectModel> data) {
        this.data = data;
    }
}
