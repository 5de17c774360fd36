/*
 * Shows the advisor's bank card screen. When the shared start-up info marks a card as bound, it
 * fills the card panel from the launching intent's extras, the cached real name and a bank icon
 * looked up by bank id. Otherwise it shows the unbound panel, whose chooser row opens
 * InputBankInfoActivity.
 */
package com.elravo.ifa.app.pro.ui.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.ResourceUtil;

/***
 * 我的银行卡页面
 */
public class MyBankcardActivity extends BaseHeadActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("我的银行卡");
		initUI();
	}

	private void initUI() {
		
		ImageView title_img = (ImageView)findViewById(R.id.title_img);
		TextView title_tip = (TextView)findViewById(R.id.title_tip);
		
		View bundLinear = findViewById(R.id.bundLinear);
		View noBankcard = findViewById(R.id.noBankcard);
		
		// Comparing against the literal keeps a null field from throwing; any value other than
		// "0", null included, takes the unbound branch.
		if ("0".equals(Ifa.initUIInfo.bindBankCard)) {	//卡有效
			title_img.setImageResource(R.drawable.card_pass);
			
			bundLinear.setVisibility(View.VISIBLE);
			noBankcard.setVisibility(View.GONE);
			// The card details come only from the extras of the intent that started this screen,
			// so the caller must supply them.
			Intent intent = getIntent(); 
			String bankName = intent.getStringExtra("bankName");
			String bankCardNo = intent.getStringExtra("bankCardNo");
			String branchBankName = intent.getStringExtra("branchBankName");
			String bankId = intent.getStringExtra("bankId");
			((TextView) findViewById(R.id.userName)).setText(Ifa.faInfo.realName);
			TextView bankNameTv = ((TextView) findViewById(R.id.bankName)) ;
			bankNameTv.setText(bankName);
			
			// The icon resource is resolved by name from "bank_" plus the bankId extra, so bankId
			// "3" looks up bank_3.
			Drawable drawable = getResources().getDrawable(ResourceUtil.getDrawableId(this,"bank_"+bankId));
	        if (drawable != null) {
	            // The bounds are a third of the drawable's minimum size, so a 90x60 icon draws at
	            // 30x20; setCompoundDrawables needs bounds set before use.
	            drawable.setBounds(0, 0, drawable.getMinimumWidth()/3, drawable.getMinimumHeight()/3);
	            bankNameTv.setCompoundDrawables(drawable, null, null, null);
	        }
			((TextView) findViewById(R.id.cardNumner)).setText(bankCardNo);
			((TextView) findViewById(R.id.cardAddr)).setText(branchBankName);
		} else { // 未绑卡
			title_img.setImageResource(R.drawable.card_fail);
			title_tip.setText("尚未完成绑卡，无法收取佣金");
			bundLinear.setVisibility(View.GONE);
			noBankcard.setVisibility(View.VISIBLE);
			// The click listener is attached only in the unbound state, so the chooser row does
			// nothing once a card is bound.
			findViewById(R.id.bankChooseLinear).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MyBankcardActivity.this,
									InputBankInfoActivity.class);
							startActivity(intent);
						}
				});
		}

	}

}
