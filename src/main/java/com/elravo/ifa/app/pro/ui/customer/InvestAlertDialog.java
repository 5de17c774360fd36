/*
 * Fixed-text alert: passes a title and the explanation of total invested assets to
 * CustomAlertDialog, and holds no state.
 */
package com.elravo.ifa.app.pro.ui.customer;

import android.content.Context;

import com.elravo.king.framework.widget.CustomAlertDialog;

/**
 * 客户投资列表中"在投总资产"的说明
 */
public class InvestAlertDialog extends CustomAlertDialog {

	public InvestAlertDialog(Context context) {
		super(context, "在投总资产", "在投总资产为客户当前持有的各产品的投资金额之和，点击资产配比可查看各类资产的占比。");
	}
}
