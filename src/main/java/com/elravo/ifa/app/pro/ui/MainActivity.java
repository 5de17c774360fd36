/*
 * Hosts four tab fragments created once with the activity. selectTab marks the chosen tab view as
 * selected and shows only its fragment. It adds the fragment by replace the first time and
 * attaches it afterwards, while the others are detached. The pageFlag extra picks the start tab.
 */
package com.elravo.ifa.app.pro.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.ui.customer.CustomerManagementFragment;
import com.elravo.ifa.app.pro.ui.product.ProductListFragment;
import com.elravo.ifa.app.pro.ui.setting.SettingFragment;
import com.elravo.ifa.app.pro.ui.studio.StudioFragment;
import com.elravo.king.framework.app.BaseActivity;

/**
 * 首页: 工作室, 产品, 客户, 设置四个标签; pageFlag 为 "product" 时打开产品标签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	public static final int TAB_STUDIO = 0;
	public static final int TAB_PRODUCT = 1;
	public static final int TAB_CUSTOMER = 2;
	public static final int TAB_SETTING = 3;

	/**
	 * Same order as fragments and the TAB_ constants: index i of one is index i of the other,
	 * which onClick relies on.
	 */
	private View[] tabs;
	/** 各标签的页面 */
	private final Fragment[] fragments = { new StudioFragment(), new ProductListFragment(),
			new CustomerManagementFragment(), new SettingFragment() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabs = new View[] { findViewById(R.id.tab_one), findViewById(R.id.tab_two),
				findViewById(R.id.tab_three), findViewById(R.id.tab_four) };
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		// Any other or missing pageFlag opens the studio tab.
		selectTab("product".equals(getIntent().getStringExtra("pageFlag")) ? TAB_PRODUCT : TAB_STUDIO);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				selectTab(i);
			}
		}
	}

	private void selectTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
		// 各标签的页面只加入一次, 切换时 detach/attach 而不销毁: 销毁后再加入的页面不再处理消息 (destroyFlag)
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			// Only fragments currently added are detached; e.g. moving from product to customer
			// detaches just the product page.
			if (fragment != fragments[index] && fragment.isAdded()) {
				transaction.detach(fragment);
			}
		}
		// A fragment detached earlier is attached again as the same instance; only one never added
		// goes through replace.
		if (fragments[index].isDetached()) {
			transaction.attach(fragments[index]);
		} else if (!fragments[index].isAdded()) {
			// replace: 重建后由系统恢复的旧页面不留在容器里
			transaction.replace(R.id.maincontent, fragments[index]);
		}
		transaction.commit();
		// Runs the transaction now, so isAdded and isDetached are current when the next tap
		// arrives.
		getSupportFragmentManager().executePendingTransactions();
	}
}
