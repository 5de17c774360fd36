/*
 * Bundles a transaction's status fields with its activity content as strings. Some fields are
 * public and some private, but each has a getter and setter, so the accessors are the only route
 * that reaches all nine fields alike.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 集合购司的交易状态和活动内容
 */

public class UpdatePidModel {

    public String transactionId;
    public String payToConfirm;
    public String num;
    /**
     * Kept as a text flag rather than a boolean, so callers compare against the string codes, and
     * a null value left by no setter call matches neither code.
     */
    private String isSuperSubProduct;//是否有超预约 0不 1有
    /**
     * The sale window bounds are separate strings; nothing here ensures that the start comes
     * before the end or that either is set.
     */
    public String ifaSaleStartTime;//售卖时间--开始时间
    public String ifaSaleEndTime;//售卖时间--结束时间
    /**
     * Private like the super-booking flag and the content, so it can only be reached through its
     * accessors, unlike the public fields around it.
     */
    private String actionState;
    public String orderSource;
    private String content;//内容

    public String getTransactionId() {
        return transactionId;
    }

    public String getPayToConfirm() {
        return payToConfirm;
    }

    public String getNum() {
        return num;
    }

    public String getIsSuperSubProduct() {
        return isSuperSubProduct;
    }

    public String getIfaSaleStartTime() {
        return ifaSaleStartTime;
    }

    public String getIfaSaleEndTime() {
        return ifaSaleEndTime;
    }

    public String getActionState() {
        return actionState;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getContent() {
        return content;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setPayToConfirm(String payToConfirm) {
        this.payToConfirm = payToConfirm;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setIsSuperSubProduct(String isSuperSubProduct) {
        this.isSuperSubProduct = isSuperSubProduct;
    }

    public void setIfaSaleStartTime(String ifaSaleStartTime) {
        this.ifaSaleStartTime = ifaSaleStartTime;
    }

    public void setIfaSaleEndTime(String ifaSaleEndTime) {
        this.ifaSaleEndTime = ifaSaleEndTime;
    }

    public void setActionState(String actionState) {
        this.actionState = actionState;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
