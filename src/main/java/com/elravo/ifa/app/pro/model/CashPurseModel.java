/*
 * Groups a product id and name with a left and a right side. Each side has both a string and a
 * CashIncomeItemModel.
 */
package com.elravo.ifa.app.pro.model;

public class CashPurseModel {
    private String productId;
    private String name;
    /**
     * Each side's model and string are separate fields. Setting one leaves the other untouched, so
     * callers must keep the pairs consistent themselves.
     */
    private CashIncomeItemModel leftModel;
    private CashIncomeItemModel rightModel;
    private String left;
    private String right;

    public String getLeft() {
        return left;
    }

    public CashIncomeItemModel getLeftModel() {
        return leftModel;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String getRight() {
        return right;
    }

    public CashIncomeItemModel getRightModel() {
        return rightModel;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setLeftModel(CashIncomeItemModel leftModel) {
        this.leftModel = leftModel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setRightModel(CashIncomeItemModel rightModel) {
        this.rightModel = rightModel;
    }
}
