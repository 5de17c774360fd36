/*
 * Shows the advisor's organization from the companyName, contactName and mobilePhone extras of the
 * launching intent. The three fields are filled only when the company name is non-empty; otherwise
 * the layout's default text stays.
 */
package com.elravo.ifa.app.pro.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;

/***
 * 我的机构页面
 */
public class MyOrganizationExistActivity extends BaseHeadActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("我的机构");
		initUI();
	}

	private void initUI() {
		Intent intent = getIntent();
		String companyName = intent.getStringExtra("companyName");
		String contactName = intent.getStringExtra("contactName");
		String mobilePhone = intent.getStringExtra("mobilePhone");
		if (!TextUtils.isEmpty(companyName)) {
			TextView titleCompany = (TextView) findViewById(R.id.title_company);
			titleCompany.setText(companyName);
			TextView titleName = (TextView) findViewById(R.id.title_name);
			titleName.setText(contactName);
			TextView titlePhone = (TextView) findViewById(R.id.title_phone);
			titlePhone.setText(mobilePhone);
		}
	}
}
