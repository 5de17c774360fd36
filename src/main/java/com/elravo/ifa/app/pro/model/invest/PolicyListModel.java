/*
 * Holds one insurance policy row as strings, which are mostly stored and returned unchanged. The
 * exception is the label: setLabel stores a numeric code while getLabel returns display text
 * mapped from it, so the code written in cannot be read back out.
 */
package com.elravo.ifa.app.pro.model.invest;

public class PolicyListModel {

    private String value;//保单总金额：万
    private String createdTime;//创建时间
    private String tips;
    private String productId;//产品Id
    private String orderId;//订单号
    private String totalRevenue;//总受益：元
    private String button;//按钮：退保中、保单 区分1保单 2退保中 非app 3已退保 已退款 4待确认
    private String label;//标签：1犹豫期 2追加中 3退保中
    private String contractUrl; //保险合同地址
    private String hesitate_time; //犹豫期时间 yyyy-MM--dd HH:mm

    /**
     * The bill number field is declared after these accessors; Java allows this, and the field
     * behaves like the other private fields.
     */
    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    private String billNo;

    public String getValue() {
        return value;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public String getHesitate_time() {
        return hesitate_time;
    }

    public void setHesitate_time(String hesitate_time) {
        this.hesitate_time = hesitate_time;
    }

    public String getTips() {
        return tips;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTotalRevenue() {
        return totalRevenue;
    }

    public String getButton() {
        return button;
    }

    public String getLabel() {
        // Maps the stored code to its display text; for example, setLabel("2") makes this return
        // 追加中, while null or any code other than 1, 2 or 3 yields the empty string.
        String state = "";
        // Calling equals on the literal rather than on label keeps a null label from throwing.
        if ("1".equals(label))
            state = "犹豫期";
        else if ("2".equals(label))
            state = "追加中";
        else if ("3".equals(label))
            state = "退保中";

        return state;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTotalRevenue(String totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
