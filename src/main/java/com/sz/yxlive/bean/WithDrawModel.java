/*
 * Carries the data for a withdrawal: bank type, card number and bank id, plus the total withdrawal
 * amount and its refund, purchase-payment and profit-share parts, all as strings. It has only
 * getters and setters, and nothing checks that the parts add up to the total.
 */
package com.sz.yxlive.bean;

public class WithDrawModel {
    //银行类型、卡号
    private String bankType;
    /**
     * Shares the comment above with bankType and holds the card number.
     */
    private String cardNumberNo;
    //总提现金额
    private String withdrawalMoney;
    //退款金额
    private String refundMoney;
    //采购货款金额
    private String withdrawalCargoMoney;
    //分润金额
    private String withdrawalFenRunMoney;
    /**
     * An int, so an unset id reads 0 rather than null.
     */
    private int bankId;

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getCardNumberNo() {
        return cardNumberNo;
    }

    public void setCardNumberNo(String cardNumberNo) {
        this.cardNumberNo = cardNumberNo;
    }

    /**
     * Amounts are strings with no numeric checks here, so parse them before comparing or summing.
     */
    public String getWithdrawalMoney() {
        return withdrawalMoney;
    }

    public void setWithdrawalMoney(String withdrawalMoney) {
        this.withdrawalMoney = withdrawalMoney;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getWithdrawalCargoMoney() {
        return withdrawalCargoMoney;
    }

    public void setWithdrawalCargoMoney(String withdrawalCargoMoney) {
        this.withdrawalCargoMoney = withdrawalCargoMoney;
    }

    public String getWithdrawalFenRunMoney() {
        return withdrawalFenRunMoney;
    }

    public void setWithdrawalFenRunMoney(String withdrawalFenRunMoney) {
        this.withdrawalFenRunMoney = withdrawalFenRunMoney;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }
}
