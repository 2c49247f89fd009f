/*
 * Holds one order's detail: ids, number, address, remarks, payment type, shop data and money
 * amounts, plus three lists for status flow, line items (OrderDetailList) and buttons. Every
 * member is a plain field with a getter and setter, and nothing here derives one amount from
 * another or checks the lists.
 */
package com.sz.yxlive.bean;

import java.util.List;

public class OrderDetailModel
{
    /**
     * The order id and shop id are ints, while orderNumber is a separate String, so the two
     * identifiers are unrelated as far as this class goes.
     */
    private int orderid;// 订单ID
    private int merchantShopId;// 商家ID
    private String orderNumber;// 订单号
    private String receiptAddress;// 地址信息
    private String remarks;// 备注信息
    private String tradeType;// 支付类型
    private String merchantShopName;// 商户店铺名称
    private String storefrontPath;// 店铺图片
    private String phone;// 电话号码
    /**
     * orderTotal, subsidy and summation are doubles, but packing and dispatching are ints, so they
     * carry no fractional part. The class never adds them together, so e.g. orderTotal 30.0 with
     * packing 2 and dispatching 5 still reports 30.0.
     */
    private double orderTotal;// 订单金额
    private int packing; // 菜盒费
    private int dispatching; // 配送费
    private double subsidy;// 红包补贴
    private double summation;// 红包返利

    /**
     * All three lists are stored and returned by reference and are null until set. Callers
     * iterating them must check for null, and changes made to a returned list alter this object.
     */
    private List<OrderStatus> orderFlow;// 订单状态
    private List<OrderDetailList> commodity;// 商品信息
    private List<OrderButton> button;// 订单按钮

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public int getMerchantShopId() {
        return merchantShopId;
    }

    public void setMerchantShopId(int merchantShopId) {
        this.merchantShopId = merchantShopId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getReceiptAddress() {
        return receiptAddress;
    }

    public void setReceiptAddress(String receiptAddress) {
        this.receiptAddress = receiptAddress;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getMerchantShopName() {
        return merchantShopName;
    }

    public void setMerchantShopName(String merchantShopName) {
        this.merchantShopName = merchantShopName;
    }

    public String getStorefrontPath() {
        return storefrontPath;
    }

    public void setStorefrontPath(String storefrontPath) {
        this.storefrontPath = storefrontPath;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(double orderTotal) {
        this.orderTotal = orderTotal;
    }

    public int getPacking() {
        return packing;
    }

    public void setPacking(int packing) {
        this.packing = packing;
    }

    public int getDispatching() {
        return dispatching;
    }

    public void setDispatching(int dispatching) {
        this.dispatching = dispatching;
    }

    public double getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(double subsidy) {
        this.subsidy = subsidy;
    }

    public double getSummation() {
        return summation;
    }

    public void setSummation(double summation) {
        this.summation = summation;
    }

    public List<OrderStatus> getOrderFlow() {
        return orderFlow;
    }

    public void setOrderFlow(List<OrderStatus> orderFlow) {
        this.orderFlow = orderFlow;
    }

    public List<OrderDetailList> getCommodity() {
        return commodity;
    }

    public void setCommodity(List<OrderDetailList> commodity) {
        this.commodity = commodity;
    }

    public List<OrderButton> getButton() {
        return button;
    }

    public void setButton(List<OrderButton> button) {
        this.button = button;
    }
}
