/*
 * Adapter over the activity's attributeList, read live, so rows follow that list once the adapter
 * is notified. Each row shows an attribute's name and the rich text from getRichText.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.invest.ProjectAttribute;

/**
 * 项目属性: 名称与值 (值按html显示)
 */
class ProjectAttributeAdapter extends BaseAdapter {

	private final ProjectPolicyActivity activity;

	ProjectAttributeAdapter(ProjectPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.attributeList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.attributeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent but not attached, then reused, with both text fields reset
			// on every bind.
			convertView = LayoutInflater.from(activity).inflate(R.layout.self_adaption_list_item, parent, false);
		}
		ProjectAttribute model = activity.attributeList.get(position);
		((TextView) convertView.findViewById(R.id.attr_key)).setText(model.name);
		((TextView) convertView.findViewById(R.id.attr_value)).setText(model.getRichText());
		return convertView;
	}
}
