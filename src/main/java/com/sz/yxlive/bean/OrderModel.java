package com.sz.yxlive.bean;

import java.util.List;

/**
 * A page of orders.
 */
public class OrderModel {
    private int pageNo;
    private int pageCount;
    private List<OrderInfoModel> data;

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

    public List<OrderInfoModel> getData() {
        return data;
    }

    public void setData(List<OrderInfoModel> data) {
        this.data = data;
    }
}
