package com.elravo.ifa.app.pro.ui.view;

/**
 * Title: BannerView.java
 * <p/>
 * [轮播图片内层监听接口]
 */
public interface BannerView$BannerClickListener {
    /**
     * [注入图片点击事件处理结果逻辑]
     */
    public void onBannerClick(int index);
}
