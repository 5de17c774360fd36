/*
 * Shows the product name as both title and text. The code line shows the ticker, or the pid extra
 * when the ticker is empty. The status label comes from isLive, which counts as off sale when the
 * extra is missing.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.os.Bundle;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.StringUtils;

/**
 * 客户持有的一只产品: 名称, 代码和是否在售, 由存量资产列表传入
 */
public class AssetProductDetailActivity extends BaseHeadActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String productName = getIntent().getStringExtra("productName");
		String ticker = getIntent().getStringExtra("ticker");
		initTitle(productName);
		((TextView) findViewById(R.id.asset_product_name)).setText(productName);
		((TextView) findViewById(R.id.asset_product_code)).setText(StringUtils.isEmpty(ticker) ? getIntent().getStringExtra("pid") : ticker);
		((TextView) findViewById(R.id.asset_product_state)).setText(getIntent().getBooleanExtra("isLive", false) ? R.string.customer_product_live : R.string.customer_product_off);
	}
}
