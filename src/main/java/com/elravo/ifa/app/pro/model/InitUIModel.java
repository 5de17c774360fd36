/*
 * Holds five feature switches as strings, each with a public field and plain accessors.
 */
package com.elravo.ifa.app.pro.model;

/**
 用来标识软件的 开关 (新增一个在list中布局相同的item ，最方便的方法就是它内部的取值是0或者1，方便让服务器控制，这样就避免以后多修改软件了)
 */

public class InitUIModel {

    /**
     * Every switch starts at "0", so an instance made with new has all five switches at "0".
     * IFAApplication makes one that way when nothing is saved or binding returns null. Compare the
     * values with equals, since they are strings, not booleans.
     */
    public String inviteCustomer = "0";
    public String potentialCustomer = "0";
    public String bankInfo = "0";
    public String bindBankCard = "0";
    public String commission = "0";

    public String getInviteCustomer() {
        return inviteCustomer;
    }

    public void setInviteCustomer(String inviteCustomer) {
        this.inviteCustomer = inviteCustomer;
    }

    public String getPotentialCustomer() {
        return potentialCustomer;
    }

    public void setPotentialCustomer(String potentialCustomer) {
        this.potentialCustomer = potentialCustomer;
    }

    public String getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(String bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getBindBankCard() {
        return bindBankCard;
    }

    public void setBindBankCard(String bindBankCard) {
        this.bindBankCard = bindBankCard;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }
}
