/*
 * Shows that linking to an organization succeeded, with the company name taken from the
 * "company_name" intent extra. The head back panel is hidden, so the only way on is the button
 * that calls doGobackToLoginActivity.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;

/**
 * 关联机构成功页面
 */
public class OrganizationSuccessActivity extends BaseHeadActivity {
	private Button loginBtn;

	private String nameStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initTitle("关联机构成功");
		// Hiding the back panel stops a return to the earlier registration pages.
		mBackBgPanel.setVisibility(View.GONE);
		
		nameStr = getIntent().getStringExtra("company_name");
		
		initUI();
	}

	private void initUI() {
		TextView companyName = (TextView) findViewById(R.id.company_name);
		// A missing or empty extra shows a blank name instead of leaving the layout's text.
		if(TextUtils.isEmpty(nameStr)){
			companyName.setText("");
		}else{
			companyName.setText(nameStr);
		}

		loginBtn = (Button) findViewById(R.id.account_next);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doGobackToLoginActivity();
			}
		});

	}

}
