/*
 * ScrollView that reports every scroll change to one listener, with the new top offset and whether
 * the bottom has been reached.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView: 每次滚动告诉监听者当前的纵向位置, 以及是否已滚到底部
 */
public class MyScrollView extends ScrollView {

    public interface ScrollListener {
        /**
         * @param t      当前纵向滚动位置
         * @param istrue 是否已滚到底部
         */
        void scrollIng(int t, boolean istrue);
    }

    private ScrollListener mScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener, scrolling works as usual and nothing is computed.
        if (mScrollListener != null) {
            View child = getChildAt(0);
            // At the bottom when the top offset plus the visible height reaches the only child's
            // height: child 2000 px, view 800 px, offset 1200 gives true. With no child it is
            // never the bottom.
            boolean atBottom = child != null && t + getHeight() >= child.getMeasuredHeight();
            mScrollListener.scrollIng(t, atBottom);
        }
    }
}
