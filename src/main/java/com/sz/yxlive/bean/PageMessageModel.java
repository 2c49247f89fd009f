package com.sz.yxlive.bean;

import java.util.List;

/**
 * A page of messages.
 */
public class PageMessageModel {
    private int pageNo;
    private int pageCount;
    private List<MessageModel> data;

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

    public List<MessageModel> getData() {
        return data;
    }

    public void setData(List<MessageModel> data) {
        this.data = data;
    }
}
