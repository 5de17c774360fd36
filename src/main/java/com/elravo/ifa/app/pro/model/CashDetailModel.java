/*
 * Holds detail data for one product as strings: asset sum, button status, detail text, down, buy
 * flag and line chart. The class adds button status constants and does no parsing or checking.
 */
package com.elravo.ifa.app.pro.model;

public class CashDetailModel {

    /**
     * The amount is kept as text exactly as set; any numeric use needs parsing by the caller.
     */
    private String assetSum;
    private String productId;
    private String buttonStatus;
    private String detail;
    private String down;
    private String isBuy;
    private String lineChart;

    /**
     * These four codes are strings, not ints. Nothing in this class ties buttonStatus to them,
     * because setButtonStatus stores any string, so callers must compare with equals.
     */
    public static final String BUTTON_STATUS_ALL = "0";
    public static final String BUTTON_STATUS_NO_IN = "1";
    public static final String BUTTON_STATUS_NO_OUT = "2";
    public static final String BUTTON_STATUS_NO_ALL = "3";

    public String getAssetSum() {
        return assetSum;
    }

    public String getButtonStatus() {
        return buttonStatus;
    }

    public String getDetail() {
        return detail;
    }

    public String getDown() {
        return down;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public String getLineChart() {
        return lineChart;
    }

    public String getProductId() {
        return productId;
    }

    public void setAssetSum(String assetSum) {
        this.assetSum = assetSum;
    }

    public void setButtonStatus(String buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public void setLineChart(String lineChart) {
        this.lineChart = lineChart;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
