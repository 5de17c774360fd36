/*
 * Pager adapter for BannerView that shows a fixed list of page views built before it is created.
 * Each page's view is also its key: instantiateItem adds the view and returns it, isViewFromObject
 * compares by identity, and destroyItem removes the same view.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Title: BannerView.java
 * <p/>
 * [滚动广告PagerAdapter]
 */
public class BannerView$BannerPagerAdapter extends PagerAdapter {
	final BannerView bannerView;
    private List<View> viewList;

    /**
     * [ViewPager内分页PageAdapter构造方法,所有Page均提前注入]
     */
    public BannerView$BannerPagerAdapter(BannerView bannerview,List l) {
		super();
		bannerView = bannerview;
        viewList = l;
    }

    /**
     * [获取当前界面分页数量]
     */
    @Override
    public int getCount() {
       // The page count is the list size taken at each call, so the list must be non-null.
       return viewList.size();
    }

    /**
     * [销毁当前滑动界面Page]
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
         container.removeView(viewList.get(position));
    }

    /**
     * [PageAdapter校验]
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0==arg1;
    }

    /**
     * [根据手势滑动,准备好下一个Item]
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inserted at child index 0; the returned view is the object later passed to
        // isViewFromObject and destroyItem.
        container.addView(viewList.get(position), 0);
        return viewList.get(position);
    }

}
