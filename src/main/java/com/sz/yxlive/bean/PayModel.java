/*
 * Carries the money amounts of a payment (vouchers, paid amount, two subsidies, total), a take-out
 * flag, an order id and a list of PayInfoModel entries. It is a plain holder with getters and
 * setters.
 */
package com.sz.yxlive.bean;

import java.util.List;

public class PayModel
{
    /**
     * The five amounts are independent doubles; nothing checks that paid equals orderTotal minus
     * vouchers and subsidies, and double arithmetic on them can leave rounding residue.
     */
    private double vouchers;// 代金券
    private double paid;// 实际支付
    private double fxSubsidy;// 反现补贴
    private double zsSubsidy;// 赠送补贴
    private double orderTotal;// 总的金额
    /**
     * ifTakeOut is an int flag defaulting to 0; this class gives no meaning to its values.
     */
    private int ifTakeOut;
    private int orderInfoId;
    /**
     * The list is returned by reference and is null until setModePayment is called.
     */
    private List<PayInfoModel> modePayment;

    public double getVouchers() {
        return vouchers;
    }

    public void setVouchers(double vouchers) {
        this.vouchers = vouchers;
    }

    public double getPaid() {
        return paid;
    }

    public void setPaid(double paid) {
        this.paid = paid;
    }

    public double getFxSubsidy() {
        return fxSubsidy;
    }

    public void setFxSubsidy(double fxSubsidy) {
        this.fxSubsidy = fxSubsidy;
    }

    public double getZsSubsidy() {
        return zsSubsidy;
    }

    public void setZsSubsidy(double zsSubsidy) {
        this.zsSubsidy = zsSubsidy;
    }

    public double getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(double orderTotal) {
        this.orderTotal = orderTotal;
    }

    public int getIfTakeOut() {
        return ifTakeOut;
    }

    public void setIfTakeOut(int ifTakeOut) {
        this.ifTakeOut = ifTakeOut;
    }

    public int getOrderInfoId() {
        return orderInfoId;
    }

    public void setOrderInfoId(int orderInfoId) {
        this.orderInfoId = orderInfoId;
    }

    public List<PayInfoModel> getModePayment() {
        return modePayment;
    }

    public void setModePayment(List<PayInfoModel> modePayment) {
        this.modePayment = modePayment;
    }
}
