/*
 * Adapter over the activity's tradeList, read live, showing type, amount text, time and status for
 * each trade. Rows are reused, and all four texts and the status colour are set on every bind.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.invest.TradeListModel;

/**
 * 交易流水: 都是同一项目的交易, 不显示产品名; 状态样式 orange 为黄色, 其余灰色
 */
class TransactionAdapter extends BaseAdapter {

	private final ProjectPolicyActivity activity;

	TransactionAdapter(ProjectPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.tradeList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.tradeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.trade_record_list_item, parent, false);
			// The name is hidden once, at inflation; nothing shows it again, so reused rows stay
			// hidden too.
			convertView.findViewById(R.id.trade_name).setVisibility(View.GONE);
		}
		TradeListModel model = activity.tradeList.get(position);
		((TextView) convertView.findViewById(R.id.trade_type)).setText(model.transactionTypeName);
		((TextView) convertView.findViewById(R.id.trade_amount)).setText(model.quantityDesc);
		((TextView) convertView.findViewById(R.id.trade_date)).setText(model.transactionTime);
		TextView state = (TextView) convertView.findViewById(R.id.trade_state);
		state.setText(model.orderStatusDesc);
		// Only the exact style "orange" gets yellow; null or any other value, including a
		// different case, falls back to gray, because equals is called on the literal.
		state.setTextColor(activity.getResources().getColor(
				"orange".equals(model.orderStatusStyle) ? R.color.common_yellow : R.color.common_gray_999));
		return convertView;
	}
}
