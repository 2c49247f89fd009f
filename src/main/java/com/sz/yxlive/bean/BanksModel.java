/*
 * Bank card record that Android can pass between components as a Parcelable: sixteen String fields
 * with getters and setters, plus a parcel constructor and writeToParcel. The parcel methods and
 * CREATOR form one round trip. writeToParcel emits the strings in a fixed sequence,
 * CREATOR.createFromParcel hands the parcel to the protected constructor, and that constructor
 * reads them back in the identical sequence. A Parcel stores values by position with no field
 * names, so that shared sequence is the only thing tying each value to its field.
 */
package com.sz.yxlive.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BanksModel implements Parcelable {
    /**
     * bankBranch : 银行支行名称
     * cardNumber : 银行卡号
     * realName : 真实姓名
     * typeId : 类型Id
     * detailedAddress : 银行地址
     * iosImage : 银行图标
     * bankType : 银行类型
     * areaCityId : 地区Id
     * cardNumberNo : 银行卡号后四位
     * androidImage : 银行的图标
     * bankAddress : 客户银行地址
     * bankPhone : 银行预留手机号
     * cityId : 区Id
     * bankColor : 银行颜色
     * provinceCityId : 省市Id
     */
    private String bankId;
    private String bankBranch;
    private String cardNumber;
    private String realName;
    private String typeId;
    private String detailedAddress;
    private String iosImage;
    private String bankType;
    private String areaCityId;
    /**
     * Per the field notes, this holds only the last four digits of the card; it is kept apart from
     * the full number in cardNumber.
     */
    private String cardNumberNo;
    private String androidImage;
    private String bankAddress;
    private String bankPhone;
    private String cityId;
    /**
     * bankColor does not appear in the field notes, and its accessors sit before the constructors,
     * but it is still parcelled: it is written and read last.
     */
    private String bankColor;
    private String provinceCityId;

    public String getBankColor() {
        return bankColor;
    }

    public void setBankColor(String bankColor) {
        this.bankColor = bankColor;
    }

    /**
     * No-argument constructor that leaves every field null, for callers that fill the object
     * through the setters.
     */
    public BanksModel() {
    }

    /**
     * Reads the sixteen strings in exactly the order writeToParcel wrote them. bankId and
     * bankColor come last here even though bankId is declared first. Swapping any two reads, for
     * example bankId and bankColor, would put one field's value in the other with no error.
     */
    protected BanksModel(Parcel in) {
        bankBranch = in.readString();
        cardNumber = in.readString();
        realName = in.readString();
        typeId = in.readString();
        detailedAddress = in.readString();
        iosImage = in.readString();
        bankType = in.readString();
        areaCityId = in.readString();
        cardNumberNo = in.readString();
        androidImage = in.readString();
        bankAddress = in.readString();
        bankPhone = in.readString();
        cityId = in.readString();
        provinceCityId = in.readString();
        bankId = in.readString();
        bankColor = in.readString();
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances. newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Creator<BanksModel> CREATOR = new Creator<BanksModel>() {
        @Override
        public BanksModel createFromParcel(Parcel in) {
            return new BanksModel(in);
        }

        @Override
        public BanksModel[] newArray(int size) {
            return new BanksModel[size];
        }
    };

    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getIosImage() {
        return iosImage;
    }

    public void setIosImage(String iosImage) {
        this.iosImage = iosImage;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getAreaCityId() {
        return areaCityId;
    }

    public void setAreaCityId(String areaCityId) {
        this.areaCityId = areaCityId;
    }

    public String getCardNumberNo() {
        return cardNumberNo;
    }

    public void setCardNumberNo(String cardNumberNo) {
        this.cardNumberNo = cardNumberNo;
    }

    public String getAndroidImage() {
        return androidImage;
    }

    public void setAndroidImage(String androidImage) {
        this.androidImage = androidImage;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public String getBankPhone() {
        return bankPhone;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProvinceCityId() {
        return provinceCityId;
    }

    public void setProvinceCityId(String provinceCityId) {
        this.provinceCityId = provinceCityId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankBranch);
        dest.writeString(cardNumber);
        dest.writeString(realName);
        dest.writeString(typeId);
        dest.writeString(detailedAddress);
        dest.writeString(iosImage);
        dest.writeString(bankType);
        dest.writeString(areaCityId);
        dest.writeString(cardNumberNo);
        dest.writeString(androidImage);
        dest.writeString(bankAddress);
        dest.writeString(bankPhone);
        dest.writeString(cityId);
        dest.writeString(provinceCityId);
        dest.writeString(bankId);
        dest.writeString(bankColor);
    }
}
