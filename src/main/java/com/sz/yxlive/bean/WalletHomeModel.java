/*
 * Holds the figures and flags for a wallet home screen: money amounts as strings, a title, an int
 * status, a tips text, and whether a payment password is set and a bank card is bound. It has only
 * plain getters and setters, with no parsing, validation or derived values. Each field stays at
 * its Java default (null, 0 or false) until a setter or a mapper fills it.
 */
package com.sz.yxlive.bean;

public class WalletHomeModel {
    //本月充值总计
    private String thisMonth;
    //补贴金额(申请中)
    private String subsidiesMoneyYes;
    private String title;
    /**
     * No status values are defined in this class, and a model that was never filled reads 0.
     */
    private int status;
    //可提现金额
    private String withdrawalMoney;
    //补贴金额(未申请)
    private String subsidiesMoneyNot;

    /**
     * All money amounts are kept as String, so callers must parse them before any arithmetic and
     * must handle null when a field was never filled.
     */
    public String getThisMonth() {
        return thisMonth;
    }

    public void setThisMonth(String thisMonth) {
        this.thisMonth = thisMonth;
    }

    public String getSubsidiesMoneyYes() {
        return subsidiesMoneyYes;
    }

    public void setSubsidiesMoneyYes(String subsidiesMoneyYes) {
        this.subsidiesMoneyYes = subsidiesMoneyYes;
    }

    //是否设置支付密码
    private boolean paymentPassword;
    //左下角对账金额
    private String reconciliationMoney;
    //中心区是否绑定银行卡
    private boolean ifBindBankCard;
    //tips
    private String content;
    //退款收益
    private String refundMoney;
    //分润收益
    private String withdrawalFenRunMoney;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWithdrawalMoney() {
        return withdrawalMoney;
    }

    public void setWithdrawalMoney(String withdrawalMoney) {
        this.withdrawalMoney = withdrawalMoney;
    }

    public String getSubsidiesMoneyNot() {
        return subsidiesMoneyNot;
    }

    public void setSubsidiesMoneyNot(String subsidiesMoneyNot) {
        this.subsidiesMoneyNot = subsidiesMoneyNot;
    }

    /**
     * Returns false both when no payment password is set and when the model was never populated,
     * since the field defaults to false.
     */
    public boolean isPaymentPassword() {
        return paymentPassword;
    }

    public void setPaymentPassword(boolean paymentPassword) {
        this.paymentPassword = paymentPassword;
    }

    public String getReconciliationMoney() {
        return reconciliationMoney;
    }

    public void setReconciliationMoney(String reconciliationMoney) {
        this.reconciliationMoney = reconciliationMoney;
    }

    public boolean isIfBindBankCard() {
        return ifBindBankCard;
    }

    public void setIfBindBankCard(boolean ifBindBankCard) {
        this.ifBindBankCard = ifBindBankCard;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getWithdrawalFenRunMoney() {
        return withdrawalFenRunMoney;
    }

    public void setWithdrawalFenRunMoney(String withdrawalFenRunMoney) {
        this.withdrawalFenRunMoney = withdrawalFenRunMoney;
    }
}
