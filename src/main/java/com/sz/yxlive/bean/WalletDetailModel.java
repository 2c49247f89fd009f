package com.sz.yxlive.bean;

import java.util.List;

/**
 * A page of bills with the month's figures.
 */
public class WalletDetailModel {
    private int pageNo;
    private int pageCount;
    private AttachInfoBean attachInfo;
    private List<BillsDetail> data;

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

    public AttachInfoBean getAttachInfo() {
        return attachInfo;
    }

    public void setAttachInfo(AttachInfoBean attachInfo) {
        this.attachInfo = attachInfo;
    }

    public List<BillsDetail> getData() {
        return data;
    }

    public void setData(List<BillsDetail> data) {
        this.data = data;
    }

    public static class AttachInfoBean {
        private String thisMonth;
        private String walletCount;

        public String getThisMonth() {
            return thisMonth;
        }

        public void setThisMonth(String thisMonth) {
            this.thisMonth = thisMonth;
        }

        public String getWalletCount() {
            return walletCount;
        }

        public void setWalletCount(String walletCount) {
            this.walletCount = walletCount;
        }
    }
}
