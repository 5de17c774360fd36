/*
 * Image carousel built on a ViewPager, with a row of static dots and a separate "running" dot that
 * slides to mark the current page. setPagerLayout(size) must run first: it builds the pages, dots,
 * running dot and adapter, and setBannerImage, onPageSelected and the timer rely on them. A Timer
 * thread advances currentPosition every 3 seconds and posts to bannerRunHandler, which scrolls the
 * pager on the handler's thread. Dragging stops auto-play and releasing the drag restarts it.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Title: BannerView.java
 * <p/>
 * [滚动图片轮播组件]
 */
public class BannerView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private Context mContext;
    /**
     * One inflated banner_view_item per page; child 0 is the ImageView and child 1 is hidden once
     * a bitmap is set.
     */
    private List<View> pagerLayout;
    /**
     * Holds only bitmaps given through setBannerImage(int, Bitmap); recycledBannerBitmap frees
     * these.
     */
    private Bitmap bannerBits[];
    private View run_dot;

    ViewPager pager;
    private LinearLayout ll_dot;
    private LinearLayout ll_dot_run;
    private Timer mTimer;
    /**
     * Last ViewPager scroll state seen; -1 until the first change.
     */
    private int saveStatus = -1;
    int currentPosition = 0;
    private int oldPosition = 0;
    /**
     * Page count from the last setPagerLayout call; the timer task reads it to wrap and to stop
     * itself.
     */
    int theSize = 0;

    // 循环点大小(dip)
    private final int DOT_WIDTH = 6;
    // 循环点左右间距(dip)
    private final int DOT_MARGIN = 4;
    // 循环点容器外边距(dip)
    private final int DOT_PARENT_PADDING = 10;
    // 动态点位移间距
    private final int DOT_RUN_WIDTH_AVD = 14;
    // 轮播间隔时间(秒)
    private final int AUTO_TIME = 3;
    // 轮播事件监听类
    BannerView$BannerClickListener bClickListener;

    /**
     * Only the AttributeSet constructor inflates the layout, so a view built with this one has no
     * pager or dot rows.
     */
    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.banner_view, this, true);
        pager = (ViewPager) layout.findViewById(R.id.viewPager);
        pager.setOffscreenPageLimit(0);
        ll_dot = (LinearLayout) layout.findViewById(R.id.ll_dot);
        ll_dot_run = (LinearLayout) layout.findViewById(R.id.ll_dot_run);
        ll_dot.setPadding(dip2px(mContext, DOT_PARENT_PADDING), dip2px(mContext, DOT_PARENT_PADDING),
                dip2px(mContext, DOT_PARENT_PADDING), dip2px(mContext, DOT_PARENT_PADDING));
        ll_dot_run.setPadding(dip2px(mContext, DOT_PARENT_PADDING), dip2px(mContext, DOT_PARENT_PADDING),
                dip2px(mContext, DOT_PARENT_PADDING), dip2px(mContext, DOT_PARENT_PADDING));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * [dip单位转换为像素]
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 6 dip at density 1.5
        // gives 9 + 0.5 = 9.5, which becomes 9.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * [ViewPager滚动转状态监听]
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        switch (arg0) {
            case 0:
                saveStatus = ViewPager.SCROLL_STATE_IDLE;
                break;
            case 1:
                // A user drag cancels auto-play so the timer does not move the page under the
                // finger.
                stopBannerAutoRun();
                saveStatus = ViewPager.SCROLL_STATE_DRAGGING;
                break;
            case 2:
                // Auto-play restarts only when settling follows a drag. A smooth scroll started by
                // bannerRunHandler goes straight to settling and so does not start a second timer.
                if (saveStatus == ViewPager.SCROLL_STATE_DRAGGING) {
                    startBannerAutoRun();
                }
                saveStatus = ViewPager.SCROLL_STATE_SETTLING;
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * [换页选择动画及监听]
     */
    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        run_dot.clearAnimation();
        TranslateAnimation anim;
        if (currentPosition > oldPosition) {
            // Moves the running dot from the old page's offset to the new one in pixels, e.g.
            // density 2 gives a 28 px step, so page 0 to 2 animates from 0 to 56. setFillAfter
            // keeps it at the end point.
            anim = new TranslateAnimation(oldPosition * dip2px(mContext, DOT_RUN_WIDTH_AVD),
                    currentPosition * dip2px(mContext, DOT_RUN_WIDTH_AVD), 0, 0);
        } else {
            anim = new TranslateAnimation(oldPosition * dip2px(mContext, DOT_RUN_WIDTH_AVD),
                    currentPosition * dip2px(mContext, DOT_RUN_WIDTH_AVD), 0, 0);
        }
        anim.setFillAfter(true);
        anim.setDuration(200);
        run_dot.setAnimation(anim);
        anim.startNow();
        // Saved so the next selection animates from where the dot now rests.
        oldPosition = currentPosition;
    }

    /**
     * [类中gc回收Bitmap队列]
     */
    public void recycledBannerBitmap() {
        // Recycles and clears every stored bitmap, then drops the array. A later
        // setBannerImage(int, Bitmap) fails and is caught until setPagerLayout builds a new array.
        if (bannerBits != null) {
            for (int i = 0; i < bannerBits.length; i++) {
                if (bannerBits[i] != null && !bannerBits[i].isRecycled()) {
                    bannerBits[i].recycle();
                }
                bannerBits[i] = null;
            }
            bannerBits = null;
        }
    }

    /**
     * [图片轮播滑动触发监听]
     */
    public void setBannerClickListener(BannerView$BannerClickListener listener) {
        bClickListener = listener;
    }

    /**
     * [Handler线程包装处理部位]
     */
    Handler bannerRunHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pager.setCurrentItem(currentPosition, true);
        }
    };

    /**
     * [单个滑动部分监听接口,当前动作处理为点击触发跳转界面,该部分为注册处理激活]
     */
    private class BannerItemClickListener implements View.OnClickListener {
        public int position;

        BannerItemClickListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {
            // No null check, so setBannerClickListener must be called before any page can be
            // tapped.
            bClickListener.onBannerClick(position);
        }
    }

    /**
     * Stores the bitmap for later recycling, shows it in child 0 and hides child 1. Any exception,
     * such as an index outside the last size or a call before setPagerLayout, is printed and
     * ignored.
     */
    public void setBannerImage(int index, Bitmap btm) {
        try {
            bannerBits[index] = btm;
            ((ImageView) ((RelativeLayout) pagerLayout.get(index)).getChildAt(0))
                    .setImageBitmap(bannerBits[index]);
            ((RelativeLayout) pagerLayout.get(index)).getChildAt(1).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading is left to ImageUtil and this bitmap is not kept in bannerBits. FIT_XY stretches the
     * image to fill the page, and child 1 stays visible.
     */
    public void setBannerImage(int index, String url) {
        try {
            ImageUtil.displayImage((ImageView) ((RelativeLayout) pagerLayout.get(index)).getChildAt(0),
                    url);
            ((ImageView) ((RelativeLayout) pagerLayout.get(index)).getChildAt(0)).setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * [注入图片布局]
     */
    public void setPagerLayout(int size) {
        // Resets the auto-play position and clears any dots left from a previous call before
        // rebuilding.
        currentPosition = 0;
        if (ll_dot_run != null && ll_dot_run.getChildCount() > 0) {
            ll_dot_run.removeAllViews();
        }
        if (ll_dot != null && ll_dot.getChildCount() > 0) {
            ll_dot.removeAllViews();
        }
        theSize = size;
        if (size == 0) {
            // With zero pages only the dots are cleared; the old pages and adapter stay as they
            // were.
            return;
        } else {
            if (size == 1) {
                // INVISIBLE rather than GONE keeps the space the dot rows take while hiding them
                // for a single page.
                ll_dot.setVisibility(View.INVISIBLE);
                ll_dot_run.setVisibility(View.INVISIBLE);
            } else {
                ll_dot.setVisibility(View.VISIBLE);
                ll_dot_run.setVisibility(View.VISIBLE);
            }

            pagerLayout = new ArrayList<View>();
            bannerBits = new Bitmap[size];
            for (int i = 0; i < size; i++) {
                pagerLayout.add(LayoutInflater.from(mContext).inflate(R.layout.banner_view_item, null));
                pagerLayout.get(i).setOnClickListener(new BannerItemClickListener(i));
                View dot = new View(mContext);
                ll_dot.addView(dot);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(dip2px(mContext, DOT_WIDTH), dip2px(
                        mContext, DOT_WIDTH));
                ll.setMargins(dip2px(mContext, DOT_MARGIN), 0, dip2px(mContext, DOT_MARGIN), 0);
                dot.setLayoutParams(ll);
                dot.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dot_img));
            }
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) ll_dot_run.getLayoutParams();
            // Sized to match the static dot row: padding on both sides plus one 14 dip slot per
            // page, e.g. 4 pages gives 20 + 56 = 76 dip.
            rl.width = dip2px(mContext, DOT_PARENT_PADDING * 2 + size * DOT_RUN_WIDTH_AVD);
            rl.height = LayoutParams.WRAP_CONTENT;
            ll_dot_run.setLayoutParams(rl);

            // One running dot, created with the same size and margins as the static dots so it
            // lines up with the first one before any animation.
            run_dot = new View(mContext);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(dip2px(mContext, DOT_WIDTH), dip2px(mContext,
                    DOT_WIDTH));
            ll.setMargins(dip2px(mContext, DOT_MARGIN), 0, dip2px(mContext, DOT_MARGIN), 0);
            run_dot.setLayoutParams(ll);
            run_dot.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dot_img_runover));
            ll_dot_run.addView(run_dot);

            BannerView$BannerPagerAdapter bpa = new BannerView$BannerPagerAdapter(this, pagerLayout);
            pager.setAdapter(bpa);
            pager.setOnPageChangeListener(this);
            return;
        }
    }

    /**
     * [自动滚动触发]
     */
    public void startBannerAutoRun() {
        try {
            // 滚屏效果
            this.mTimer = new Timer();
            // First advance after 3 seconds, then every 3000 ms. Each call makes a new Timer and
            // keeps it in mTimer for stopBannerAutoRun.
            this.mTimer.schedule(new BannerTimerTask(), AUTO_TIME * 1000, 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * [停止自动轮播]
     */
    public void stopBannerAutoRun() {
        if (mTimer != null) {
            try {
                this.mTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * [自动轮播触发部分]
     */
    private class BannerTimerTask extends TimerTask {
        public BannerTimerTask() {

        }

        @Override
        public void run() {
            // Wraps after the last page, e.g. with 3 pages the position goes 0, 1, 2, 0. With one
            // page or none the task cancels itself, so auto-play never runs for a single banner.
            if (theSize > 1) {
                if (currentPosition == (theSize - 1)) {
                    currentPosition = 0;
                } else {
                    currentPosition = currentPosition + 1;
                }
                bannerRunHandler.sendMessage(bannerRunHandler.obtainMessage());
            } else {
                this.cancel();
            }
        }
    }
}
