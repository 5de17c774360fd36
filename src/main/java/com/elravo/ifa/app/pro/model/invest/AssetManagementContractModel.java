/*
 * Describes one product's contract entry: a URL, a product name, a clickable flag and a list of
 * item models.
 */
package com.elravo.ifa.app.pro.model.invest;

import java.util.ArrayList;

public class AssetManagementContractModel {

    private String url;

    private String productName;

    private String flag;//是否可点击 0否 1是

    /**
     * Stays null until setItems is called; setItems keeps the very list passed in, so later
     * changes to that list show through getItems.
     */
    private ArrayList<AssetManagementContractItemModel> items;

    public String getFlag() {
        return flag;
    }

    public ArrayList<AssetManagementContractItemModel> getItems() {
        return items;
    }

    public String getProductName() {
        return productName;
    }

    public String getUrl() {
        return url;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setItems(ArrayList<AssetManagementContractItemModel> items) {
        this.items = items;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
