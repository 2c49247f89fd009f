package com.sz.yxlive.bean;

import java.util.List;

/**
 * A page of the month's consumption.
 */
public class ConsumerModel {
    private int pageNo;
    private int pageCount;
    private AttachInfoBean attachInfo;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class AttachInfoBean {
        private String totalMoney;

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }
    }

    public static class DataBean {
        private String orderNumber;
        private String createDate;
        private String money;

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
