/*
 * Moves the tab indicator as the pager scrolls and calls highlightTab for the page that becomes
 * selected, and ignores scroll state changes.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.support.v4.view.ViewPager;

/**
 * 翻页时指示条跟着滑动, 选中页的页卡标题变色
 */
class ProjectPageChangeListener implements ViewPager.OnPageChangeListener {

	private final ProjectPolicyActivity activity;

	ProjectPageChangeListener(ProjectPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Only positions inside pageViews are passed on to the indicator.
		if (position < activity.pageViews.size()) {
			activity.indicator.scroll(position, positionOffset);
		}
	}

	@Override
	public void onPageSelected(int position) {
		activity.highlightTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
