package com.sz.yxlive.bean;

import java.util.List;

/**
 * A page of merchants.
 */
public class ShopModel {
    private int pageNo;
    private int pageCount;
    private List<ShopInfoModel> data;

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

    public List<ShopInfoModel> getData() {
        return data;
    }

    public void setData(List<ShopInfoModel> data) {
        this.data = data;
    }
}
