/*
 * A page of consumption records. The inherited page fields carry DataBean rows, each with an order
 * number, a date and an amount, and attachInfo adds a total. Both the per-row amounts and the
 * total are strings, so callers parse them before arithmetic.
 */
package com.sz.yxlive.bean;

/**
 * A page of the month's consumption.
 */
public class ConsumerModel extends PageModel<ConsumerModel.DataBean> {
    /**
     * The total is held separately from the list, because summing data would cover only the
     * current page.
     */
    private AttachInfoBean attachInfo;

    public AttachInfoBean getAttachInfo() {
        return attachInfo;
    }

    public void setAttachInfo(AttachInfoBean attachInfo) {
        this.attachInfo = attachInfo;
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
        /**
         * Amount as text, with no decimal or currency format enforced.
         */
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
