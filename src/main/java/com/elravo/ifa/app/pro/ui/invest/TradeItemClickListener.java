/*
 * Opens TradeDetailActivity for the tapped trade, passing its transactionId as the only extra.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elravo.ifa.app.pro.model.invest.TradeListModel;

/**
 * 点交易打开交易明细
 */
class TradeItemClickListener implements AdapterView.OnItemClickListener {

	private final ProjectPolicyActivity activity;

	TradeItemClickListener(ProjectPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the parent rather than tradeList, so any header rows the list view
		// adds are counted in position.
		TradeListModel trade = (TradeListModel) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, TradeDetailActivity.class);
		intent.putExtra("transactionId", trade.transactionId);
		activity.startActivity(intent);
	}
}
