package com.elravo.ifa.app.pro.model;

/**
 * One income item (left or right) of a CashPurseModel.
 */
public class CashIncomeItemModel {
}
