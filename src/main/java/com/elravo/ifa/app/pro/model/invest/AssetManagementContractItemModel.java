package com.elravo.ifa.app.pro.model.invest;

/**
 * One entry of AssetManagementContractModel's items.
 */
public class AssetManagementContractItemModel {
}
