/*
 * Holds a customer's identity, bank, contact and risk details as strings. Most fields are public,
 * and their accessors return them unchanged. sex is the exception: it is private and is read only
 * through getSex, which turns the stored code into a display label.
 */
package com.elravo.ifa.app.pro.model;

public class CustomerInfoModel {
    public String uid;
    public String realName;
    public String bankCardNo;
    public String bankName;
    public String bankQuotaTip;
    public String birthDay;
    public String createDate;
    public String idCard;
    public String idCardValidity;
    public String mobilePhone;
    public String riskExpire;
    public String riskText;
    public String address;
    /**
     * Because this field is private, getSex is the only way to read it, and that method returns a
     * label, never the raw code.
     */
    private String sex;
    public String email;

    public String getAddress() {
        return address;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankQuotaTip() {
        return bankQuotaTip;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEmail() {
        return email;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdCardValidity() {
        return idCardValidity;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getRealName() {
        return realName;
    }

    public String getRiskExpire() {
        return riskExpire;
    }

    public String getRiskText() {
        return riskText;
    }

    /**
     * Maps "1" to 男 and "0" to 女; any other value gives "--". If sex was never set, it also
     * gives "--".
     */
    public String getSex() {
        String label;
        // Switching on a null String throws NullPointerException, so null is mapped to "" first,
        // which falls to the default branch.
        switch(sex == null ? "" : sex){
            case "1":
                label="男";
                break;
            case"0":
                label="女";
                break;
            default:
                label="--";
                break;
        }

        return label;
    }



    public String getUid() {
        return uid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankQuotaTip(String bankQuotaTip) {
        this.bankQuotaTip = bankQuotaTip;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdCardValidity(String idCardValidity) {
        this.idCardValidity = idCardValidity;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRiskExpire(String riskExpire) {
        this.riskExpire = riskExpire;
    }

    public void setRiskText(String riskText) {
        this.riskText = riskText;
    }

    /**
     * This stores the raw code, so setSex and getSex do not round-trip. setSex("1") reads back
     * "男", while setSex(getSex()) stores "男", which then reads back as "--".
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
