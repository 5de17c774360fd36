/*
 * Serves the prebuilt views in pageViews by position, adding a view to the container when asked
 * and removing it again. Each view also acts as its own page key.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 保单页和交易页: 页面在 onCreate 里建好, 这里只挂上和取下
 */
class ProjectPagerAdapter extends PagerAdapter {

	private final ProjectPolicyActivity activity;

	ProjectPagerAdapter(ProjectPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the view itself, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = activity.pageViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(activity.pageViews.get(position));
	}
}
