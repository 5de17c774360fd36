/*
 * Alert dialog with a fixed heading, the given rate text as body and one confirm button.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.content.Context;
import android.view.ViewGroup;

import com.elravo.king.framework.widget.CustomAlertDialog;

/**
 * 保险产品的历史收益率说明, 宽度为屏宽的五分之四 (屏幕宽高由调用方给出)
 */
public class HistoryRateDialog extends CustomAlertDialog {

	public HistoryRateDialog(Context context, int width, int height, String historyRate) {
		super(context, "历史收益率", historyRate, "好的");
		// E.g. a width of 1080 gives 864; integer division drops any remainder.
		getWindow().setLayout(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
