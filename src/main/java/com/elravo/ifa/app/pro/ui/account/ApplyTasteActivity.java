package com.elravo.ifa.app.pro.ui.account;

import android.os.Bundle;

import com.elravo.king.framework.app.BaseHeadActivity;

/**
 * 申请100天体验页面 (由输入机构邀请码页面进入)
 */
public class ApplyTasteActivity extends BaseHeadActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("申请100天体验");
	}
}
