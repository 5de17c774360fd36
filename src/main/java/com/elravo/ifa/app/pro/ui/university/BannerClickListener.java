/*
 * Turns a banner index into an entry of the fragment's adList and opens that ad's linkUrl in
 * CourseWebActivity, with the ad title as the page title.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.content.Intent;

import com.elravo.ifa.app.pro.model.ADModel;
import com.elravo.ifa.app.pro.ui.CourseWebActivity;
import com.elravo.ifa.app.pro.ui.view.BannerView$BannerClickListener;

/**
 * 点击轮播图: 在课程内部浏览器里打开广告的链接
 */
class BannerClickListener implements BannerView$BannerClickListener {
    final UniversityMainFragment fragment;

    BannerClickListener(UniversityMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBannerClick(int index) {
        // The index is used directly on adList, so the banner must be built from this same list;
        // an out-of-range index makes get throw.
        ADModel ad = fragment.adList.get(index);
        Intent intent = new Intent(fragment.getActivity(), CourseWebActivity.class);
        intent.putExtra("url", ad.linkUrl);
        intent.putExtra("title", ad.title);
        fragment.startActivity(intent);
    }
}
