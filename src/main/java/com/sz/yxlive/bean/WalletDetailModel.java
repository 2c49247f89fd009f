/*
 * Extends the paged list of BillsDetail items with one attachInfo object that holds two figures as
 * strings.
 */
package com.sz.yxlive.bean;

/**
 * A page of bills with the month's figures.
 */
public class WalletDetailModel extends PageModel<BillsDetail> {
    private AttachInfoBean attachInfo;

    public AttachInfoBean getAttachInfo() {
        return attachInfo;
    }

    public void setAttachInfo(AttachInfoBean attachInfo) {
        this.attachInfo = attachInfo;
    }

    /**
     * Static nested, so it can be built without a WalletDetailModel. thisMonth and walletCount are
     * strings, not numbers, and stay null until set.
     */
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
