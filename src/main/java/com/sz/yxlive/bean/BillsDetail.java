/*
 * Plain data holder for one money record in a bill list, with getters and setters and no logic.
 * Every value except number is a String, so any arithmetic or date handling happens in callers.
 */
package com.sz.yxlive.bean;

public class BillsDetail {
    /**
     * state : 提现状态
     * applyMoney : 申请金额
     * arrivalMoney : 实际到账
     * info : 备注
     * number : 手续费
     * createDate : 申请日期
     * arrivalDate : 到账日期
     * orderNumber : 流水单号
     * createTimeH : 申请时间
     * money : 操作金额
     * arrivalTimeH : 到账时间
     * type:金额类型
     */

    private String state;
    /**
     * applyMoney is the requested amount and arrivalMoney the amount that actually arrived, per
     * the notes above. Both are text, so comparing or subtracting them needs parsing first.
     */
    private String applyMoney;
    private String arrivalMoney;
    private String info;
    /**
     * number is the only int field, and the notes above call it the handling fee. Combining it
     * with the text money fields needs a conversion on one side.
     */
    private int number;
    /**
     * Each moment is split into a date field and a separate time field: createDate pairs with
     * createTimeH, and arrivalDate with arrivalTimeH. A full timestamp needs both parts.
     */
    private String createDate;
    private String arrivalDate;
    private String orderNumber;
    private String createTimeH;
    private String money;
    private String arrivalTimeH;
    /**
     * Per the notes this is the amount type, held as free text; no set of allowed values is
     * defined here.
     */
    private String type;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(String applyMoney) {
        this.applyMoney = applyMoney;
    }

    public String getArrivalMoney() {
        return arrivalMoney;
    }

    public void setArrivalMoney(String arrivalMoney) {
        this.arrivalMoney = arrivalMoney;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCreateTimeH() {
        return createTimeH;
    }

    public void setCreateTimeH(String createTimeH) {
        this.createTimeH = createTimeH;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getArrivalTimeH() {
        return arrivalTimeH;
    }

    public void setArrivalTimeH(String arrivalTimeH) {
        this.arrivalTimeH = arrivalTimeH;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
