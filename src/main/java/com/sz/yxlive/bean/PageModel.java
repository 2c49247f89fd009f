package com.sz.yxlive.bean;

import java.util.List;

/**
 * A page of a list: its number, the number of pages, and its items.
 */
public class PageModel<T> {
    private int pageNo;
    private int pageCount;
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
