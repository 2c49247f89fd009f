/*
 * Startup configuration payload made of seventeen lists that all use ShopTypeModel as element
 * type, each with a getter and setter and no logic. It does not extend DataSupport, so unlike
 * InitDataModel it is not a LitePal model. Nine list names also appear in InitDataModel:
 * merchant_dp_fl_v2, personal_order_status_v2, report_merchant_v2, user_merchant_orderby_v2,
 * bill_type_v2, bank_v2, personal_my_button_v2, service_phone_v2 and receipt_address_label_v2.
 * There they carry specific element types, so moving data across means converting each
 * ShopTypeModel item. The other eight lists exist only here.
 */
package com.sz.yxlive.bean;

import java.util.List;

public class InitModel {
    private List<ShopTypeModel> merchant_dp_fl_v2;

    /**
     * The withdrawal-money lists come in pairs. user_refund, user_recommended_freeze and
     * merchant_payment each have a plain _v2 list and an _integer_v2 list. The pairs are
     * independent fields, and nothing here keeps them in step.
     */
    private List<ShopTypeModel> user_refund_withdrawal_money_v2;

    private List<ShopTypeModel> personal_order_status_v2;

    private List<ShopTypeModel> report_merchant_v2;

    /**
     * groom_bank_v2 and withdraw_man_day_v2 have no counterpart in InitDataModel.
     */
    private List<ShopTypeModel> groom_bank_v2;

    private List<ShopTypeModel> withdraw_man_day_v2;

    private List<ShopTypeModel> user_merchant_orderby_v2;

    private List<ShopTypeModel> bill_type_v2;

    /**
     * Here bank_v2 holds ShopTypeModel items, while InitDataModel's bank_v2 holds BankTypeModel,
     * so neither list can be assigned to the other directly.
     */
    private List<ShopTypeModel> bank_v2;

    private List<ShopTypeModel> personal_my_button_v2;

    private List<ShopTypeModel> service_phone_v2;

    private List<ShopTypeModel> user_refund_withdrawal_money_integer_v2;

    private List<ShopTypeModel> user_recommended_freeze_withdrawal_money_v2;

    private List<ShopTypeModel> merchant_payment_withdrawal_money_v2;

    private List<ShopTypeModel> user_recommended_freeze_withdrawal_money_integer_v2;

    private List<ShopTypeModel> merchant_payment_withdrawal_money_integer_v2;
    /**
     * Every list is null until its setter or a parser assigns it, so a caller reading a list the
     * data left out must check for null before iterating.
     */
    private List<ShopTypeModel> receipt_address_label_v2;

    /**
     * Getters hand out the stored list itself, not a copy, so edits through the returned list
     * change this object's state.
     */
    public List<ShopTypeModel> getMerchant_dp_fl_v2() {
        return merchant_dp_fl_v2;
    }

    public void setMerchant_dp_fl_v2(List<ShopTypeModel> merchant_dp_fl_v2) {
        this.merchant_dp_fl_v2 = merchant_dp_fl_v2;
    }

    public List<ShopTypeModel> getUser_refund_withdrawal_money_v2() {
        return user_refund_withdrawal_money_v2;
    }

    public void setUser_refund_withdrawal_money_v2(List<ShopTypeModel> user_refund_withdrawal_money_v2) {
        this.user_refund_withdrawal_money_v2 = user_refund_withdrawal_money_v2;
    }

    public List<ShopTypeModel> getPersonal_order_status_v2() {
        return personal_order_status_v2;
    }

    public void setPersonal_order_status_v2(List<ShopTypeModel> personal_order_status_v2) {
        this.personal_order_status_v2 = personal_order_status_v2;
    }

    public List<ShopTypeModel> getReport_merchant_v2() {
        return report_merchant_v2;
    }

    public void setReport_merchant_v2(List<ShopTypeModel> report_merchant_v2) {
        this.report_merchant_v2 = report_merchant_v2;
    }

    public List<ShopTypeModel> getGroom_bank_v2() {
        return groom_bank_v2;
    }

    public void setGroom_bank_v2(List<ShopTypeModel> groom_bank_v2) {
        this.groom_bank_v2 = groom_bank_v2;
    }

    public List<ShopTypeModel> getWithdraw_man_day_v2() {
        return withdraw_man_day_v2;
    }

    public void setWithdraw_man_day_v2(List<ShopTypeModel> withdraw_man_day_v2) {
        this.withdraw_man_day_v2 = withdraw_man_day_v2;
    }

    public List<ShopTypeModel> getUser_merchant_orderby_v2() {
        return user_merchant_orderby_v2;
    }

    public void setUser_merchant_orderby_v2(List<ShopTypeModel> user_merchant_orderby_v2) {
        this.user_merchant_orderby_v2 = user_merchant_orderby_v2;
    }

    public List<ShopTypeModel> getBill_type_v2() {
        return bill_type_v2;
    }

    public void setBill_type_v2(List<ShopTypeModel> bill_type_v2) {
        this.bill_type_v2 = bill_type_v2;
    }

    public List<ShopTypeModel> getBank_v2() {
        return bank_v2;
    }

    public void setBank_v2(List<ShopTypeModel> bank_v2) {
        this.bank_v2 = bank_v2;
    }

    public List<ShopTypeModel> getPersonal_my_button_v2() {
        return personal_my_button_v2;
    }

    public void setPersonal_my_button_v2(List<ShopTypeModel> personal_my_button_v2) {
        this.personal_my_button_v2 = personal_my_button_v2;
    }

    public List<ShopTypeModel> getService_phone_v2() {
        return service_phone_v2;
    }

    public void setService_phone_v2(List<ShopTypeModel> service_phone_v2) {
        this.service_phone_v2 = service_phone_v2;
    }

    public List<ShopTypeModel> getUser_refund_withdrawal_money_integer_v2() {
        return user_refund_withdrawal_money_integer_v2;
    }

    public void setUser_refund_withdrawal_money_integer_v2(List<ShopTypeModel> user_refund_withdrawal_money_integer_v2) {
        this.user_refund_withdrawal_money_integer_v2 = user_refund_withdrawal_money_integer_v2;
    }

    public List<ShopTypeModel> getUser_recommended_freeze_withdrawal_money_v2() {
        return user_recommended_freeze_withdrawal_money_v2;
    }

    public void setUser_recommended_freeze_withdrawal_money_v2(List<ShopTypeModel> user_recommended_freeze_withdrawal_money_v2) {
        this.user_recommended_freeze_withdrawal_money_v2 = user_recommended_freeze_withdrawal_money_v2;
    }

    public List<ShopTypeModel> getMerchant_payment_withdrawal_money_v2() {
        return merchant_payment_withdrawal_money_v2;
    }

    public void setMerchant_payment_withdrawal_money_v2(List<ShopTypeModel> merchant_payment_withdrawal_money_v2) {
        this.merchant_payment_withdrawal_money_v2 = merchant_payment_withdrawal_money_v2;
    }

    public List<ShopTypeModel> getUser_recommended_freeze_withdrawal_money_integer_v2() {
        return user_recommended_freeze_withdrawal_money_integer_v2;
    }

    public void setUser_recommended_freeze_withdrawal_money_integer_v2(List<ShopTypeModel> user_recommended_freeze_withdrawal_money_integer_v2) {
        this.user_recommended_freeze_withdrawal_money_integer_v2 = user_recommended_freeze_withdrawal_money_integer_v2;
    }

    public List<ShopTypeModel> getMerchant_payment_withdrawal_money_integer_v2() {
        return merchant_payment_withdrawal_money_integer_v2;
    }

    public void setMerchant_payment_withdrawal_money_integer_v2(List<ShopTypeModel> merchant_payment_withdrawal_money_integer_v2) {
        this.merchant_payment_withdrawal_money_integer_v2 = merchant_payment_withdrawal_money_integer_v2;
    }

    public List<ShopTypeModel> getReceipt_address_label_v2() {
        return receipt_address_label_v2;
    }

    public void setReceipt_address_label_v2(List<ShopTypeModel> receipt_address_label_v2) {
        this.receipt_address_label_v2 = receipt_address_label_v2;
    }
}
