/*
 * Hosts four product-list fragments in a ViewPager with four text tabs, in the fixed order
 * secondary market, fixed-income-like, alternative investment and insurance. Each fragment is
 * built with its own type code and the optional shop id. onCreateView builds the root view once
 * and reuses it, but rebuilds the child fragments and the pager adapter on every call through
 * initFragments. Two nested listeners keep tabs and pager in step: a tab click moves the pager,
 * and a page change scrolls the indicator and highlights the matching tab.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.ui.university.UniversityCourseAdapter;
import com.elravo.king.framework.app.BaseFragment;
import com.elravo.ifa.app.pro.umeng.UmengMain;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.widget.Indicator;

import java.util.ArrayList;

public class AllProductFragment extends BaseFragment {
	ViewPager viewPager; //pager
	Indicator indicator;
	private LayoutInflater layoutInflater; 
	private View rootView;
	
	private TextView marketTab;
	private TextView fixedIncomeTab;
	private TextView alternativeTab;
	private TextView insuranceTab;

	ArrayList<Fragment> fragments; //存放Fragment
	private Fragment currentFragment; //当前Fragment
	private UniversityCourseAdapter pagerAdapter; //适配器

	private TextView titleView;  //标题
	private String[] tabTitles = {"二级市场", "类固定收益", "另类投资", "保险理财"};
	/**
	 * Passed unchanged to every child fragment built in initFragments.
	 */
	private String financialId = ""; //店铺(理财机构)ID, 空为全部

	public AllProductFragment() {
	}

	/**
	 * 一个店铺的产品: 各页卡的列表只列该店铺的产品
	 */
	public AllProductFragment(String financialId) {
		this.financialId = financialId;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
						Bundle savedInstanceState) {
		// The root view is inflated and its tabs are wired only on the first call; later calls
		// reuse it with its listeners already set.
		if (rootView == null) {
			layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(
					R.layout.fragment_all_product_layout, container, false);
			indicator = (Indicator) rootView.findViewById(R.id.indicator);
			viewPager = (ViewPager) rootView.findViewById(R.id.tab_page);

			marketTab = (TextView) rootView.findViewById(R.id.num_tv);
			fixedIncomeTab = (TextView) rootView.findViewById(R.id.income_tv);
			alternativeTab = (TextView) rootView.findViewById(R.id.invest_tv);
			insuranceTab = (TextView) rootView.findViewById(R.id.financial_tv);
			
			marketTab.setOnClickListener(tabClickListener);
			fixedIncomeTab.setOnClickListener(tabClickListener);
			alternativeTab.setOnClickListener(tabClickListener);
			insuranceTab.setOnClickListener(tabClickListener);

			titleView = (TextView) rootView.findViewById(R.id.product_title_tv);
			titleView.setText("产品列表");
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		LogDebugger.debug("indicator", "AllProductFragment=AllProductFragment()");
		// Unlike the root view, the fragment list is new on every call, and initFragments fills it
		// again.
		fragments = new ArrayList<Fragment>();

		initFragments();

		return rootView;
	}

	//初始化Fragment
	private void initFragments() {
		fragments.clear();
		// The title order sets the page order, and each title picks a fragment class and a type
		// code: "二级市场" gives "2", "类固定收益" "1", "另类投资" "3" and "保险理财" "4".
		for (String title : tabTitles) {
			if (title.equals("二级市场")) {
				currentFragment = new ProductListSecondaryFragment("2", financialId);
			} else if (title.equals("类固定收益")) {
				currentFragment = new ProductListNewFragment("1", financialId);
			} else if (title.equals("另类投资")) {
				currentFragment = new ProductListExceptionFragment("3", financialId);
			} else if (title.equals("保险理财")) {
				currentFragment = new ProductInsuranceFragment("4", financialId);
			}

			fragments.add(currentFragment);
		}

		// A fresh adapter is built on the child fragment manager, so the pages are fragments
		// nested in this one.
		pagerAdapter = new UniversityCourseAdapter(
				getChildFragmentManager(), fragments);
		viewPager.setOffscreenPageLimit(1);// 缓存一个界面
		viewPager.setAdapter(pagerAdapter);// 设置适配器
		viewPager.setOnPageChangeListener(pageChangeListener);
		LogDebugger.debug("indicator", "initFragment=initFragment()");
		// Page 0 is highlighted to match the pager's starting item.
		highlightTab(0);//设置第一个页卡为选中状态
	}

	/**
	 * Both listeners are created with the fragment, so they already exist when onCreateView wires
	 * the tabs and initFragments wires the pager.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new ProductPageChangeListener(this);

	private View.OnClickListener tabClickListener = new ProductTabClickListener(this);
	
	//根据tab选中设置状态
	private void highlightTab(int index) {
		// The chosen tab gets #517bdf and the other three #666666; an index outside 0 to 3 changes
		// nothing.
		if (index == 0) {
			marketTab.setTextColor(Color.parseColor("#517bdf"));
			fixedIncomeTab.setTextColor(Color.parseColor("#666666"));
			alternativeTab.setTextColor(Color.parseColor("#666666"));
			insuranceTab.setTextColor(Color.parseColor("#666666"));
		} else if (index == 1) {
			fixedIncomeTab.setTextColor(Color.parseColor("#517bdf"));
			marketTab.setTextColor(Color.parseColor("#666666"));
			alternativeTab.setTextColor(Color.parseColor("#666666"));
			insuranceTab.setTextColor(Color.parseColor("#666666"));
		} else if (index == 2) {
			alternativeTab.setTextColor(Color.parseColor("#517bdf"));
			marketTab.setTextColor(Color.parseColor("#666666"));
			fixedIncomeTab.setTextColor(Color.parseColor("#666666"));
			insuranceTab.setTextColor(Color.parseColor("#666666"));
		} else if (index == 3) {
			insuranceTab.setTextColor(Color.parseColor("#517bdf"));
			marketTab.setTextColor(Color.parseColor("#666666"));
			fixedIncomeTab.setTextColor(Color.parseColor("#666666"));
			alternativeTab.setTextColor(Color.parseColor("#666666"));
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The page name reported here is the same one onPause reports, so the two calls form a
		// pair.
		UmengMain.onPageResume("产品列表");
	}

	@Override
	public final void onPause() {
		super.onPause();
		UmengMain.onPagePause("产品列表");
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 翻页时指示条跟着移动, 选中的页卡高亮
	 */
	static final class ProductPageChangeListener implements ViewPager.OnPageChangeListener {
		private final AllProductFragment fragment;

		ProductPageChangeListener(AllProductFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// position is the left page and positionOffset the fraction scrolled toward the next
			// one; e.g. 1 and 0.5 is halfway between tabs 1 and 2, so the indicator follows the
			// swipe.
			fragment.indicator.scroll(position, positionOffset);
		}

		@Override
		public void onPageSelected(int position) {
			// Highlighting happens here, so tab clicks, which only move the pager, still get their
			// colour change.
			fragment.highlightTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 点击页卡翻到它的列表
	 */
	static final class ProductTabClickListener implements View.OnClickListener {
		private final AllProductFragment fragment;

		ProductTabClickListener(AllProductFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The ids are in page order, so the matching index is the page to show; a view with
			// none of these ids does nothing.
			int[] tabs = {R.id.num_tv, R.id.income_tv, R.id.invest_tv, R.id.financial_tv};
			for (int i = 0; i < tabs.length; i++) {
				if (tabs[i] == v.getId()) {
					fragment.viewPager.setCurrentItem(i);
				}
			}
		}
	}
}
