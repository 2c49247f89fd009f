/*
 * Startup configuration data held as eleven typed lists, such as order states, bank types, bill
 * types, service phones and address labels, each with a getter and setter and no logic. Extending
 * LitePal's DataSupport makes the class a LitePal model. Field names are snake_case with a _v2
 * suffix, and reflection-based tools read them by name, so renaming a field changes the key they
 * see.
 */
package com.sz.yxlive.bean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class InitDataModel extends DataSupport {
    /**
     * personal_order_status_v2 and my_order_state_v2 both hold OrderTypeModel items but are
     * separate, independent lists.
     */
    private List<OrderTypeModel> personal_order_status_v2;

    private List<OrderTypeModel> my_order_state_v2;

    private List<UserAgreementModel> user_agreement_v2;

    /**
     * merchant_dp_fl_v2 is declared fourth, but its accessors sit at the end of the class.
     */
    private List<ShopTypeModel> merchant_dp_fl_v2;

    private List<MerchantOrderModel> user_merchant_orderby_v2;

    private List<BankTypeModel> bank_v2;

    private List<BillsTypeModel> bill_type_v2;

    private List<ReportMerchantModel> report_merchant_v2;

    /**
     * Unlike InitModel, which types every list as ShopTypeModel, each list here has its own
     * element type.
     */
    private List<AddressRemarkModel> receipt_address_label_v2;
    private List<ServerPhoneModel> service_phone_v2;
    private List<OptionModel> personal_my_button_v2;

    /**
     * Getters return the stored list reference and setters keep the given list without copying, so
     * changes made through either are shared with the caller.
     */
    public List<OrderTypeModel> getPersonal_order_status_v2() {
        return personal_order_status_v2;
    }

    public void setPersonal_order_status_v2(List<OrderTypeModel> personal_order_status_v2) {
        this.personal_order_status_v2 = personal_order_status_v2;
    }

    public List<OrderTypeModel> getMy_order_state_v2() {
        return my_order_state_v2;
    }

    public void setMy_order_state_v2(List<OrderTypeModel> my_order_state_v2) {
        this.my_order_state_v2 = my_order_state_v2;
    }

    public List<UserAgreementModel> getUser_agreement_v2() {
        return user_agreement_v2;
    }

    public void setUser_agreement_v2(List<UserAgreementModel> user_agreement_v2) {
        this.user_agreement_v2 = user_agreement_v2;
    }

    public List<MerchantOrderModel> getUser_merchant_orderby_v2() {
        return user_merchant_orderby_v2;
    }

    public void setUser_merchant_orderby_v2(List<MerchantOrderModel> user_merchant_orderby_v2) {
        this.user_merchant_orderby_v2 = user_merchant_orderby_v2;
    }

    public List<BankTypeModel> getBank_v2() {
        return bank_v2;
    }

    public void setBank_v2(List<BankTypeModel> bank_v2) {
        this.bank_v2 = bank_v2;
    }

    public List<BillsTypeModel> getBill_type_v2() {
        return bill_type_v2;
    }

    public void setBill_type_v2(List<BillsTypeModel> bill_type_v2) {
        this.bill_type_v2 = bill_type_v2;
    }

    public List<ReportMerchantModel> getReport_merchant_v2() {
        return report_merchant_v2;
    }

    public void setReport_merchant_v2(List<ReportMerchantModel> report_merchant_v2) {
        this.report_merchant_v2 = report_merchant_v2;
    }

    public List<AddressRemarkModel> getReceipt_address_label_v2() {
        return receipt_address_label_v2;
    }

    public void setReceipt_address_label_v2(List<AddressRemarkModel> receipt_address_label_v2) {
        this.receipt_address_label_v2 = receipt_address_label_v2;
    }

    public List<ServerPhoneModel> getService_phone_v2() {
        return service_phone_v2;
    }

    public void setService_phone_v2(List<ServerPhoneModel> service_phone_v2) {
        this.service_phone_v2 = service_phone_v2;
    }

    public List<OptionModel> getPersonal_my_button_v2() {
        return personal_my_button_v2;
    }

    public void setPersonal_my_button_v2(List<OptionModel> personal_my_button_v2) {
        this.personal_my_button_v2 = personal_my_button_v2;
    }

    public List<ShopTypeModel> getMerchant_dp_fl_v2() {
        return merchant_dp_fl_v2;
    }

    public void setMerchant_dp_fl_v2(List<ShopTypeModel> merchant_dp_fl_v2) {
        this.merchant_dp_fl_v2 = merchant_dp_fl_v2;
    }
}
