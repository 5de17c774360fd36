/*
 * ListView with a stretchable refresh header and a pull-up load-more footer. Touch moves go
 * through onTouchEvent, which grows the header's container or the footer's bottom padding. On
 * release, a pull that is large enough sets a busy flag, shows the busy label and calls the
 * listener. mPullRefreshing and mPullLoading stay set until stopRefresh or stopLoadMore, which
 * blocks repeated callbacks.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;

/**
 * 下拉刷新、上拉(或点底部)加载更多的 ListView。第 0 行是刷新头部, 数据行从 position 1 开始
 * (getHeaderViewsCount() 为 1); 底部在 setAdapter 时加上。
 * 刷新/加载由 IXListViewListener 回调, 取完数据后调用 stopRefresh()/stopLoadMore()。
 */
public class XListView extends ListView {

	/** 手指移动距离与头部/底部拉伸距离之比 */
	private final static float OFFSET_RADIO = 1.8f;
	/** 底部拉过这么多像素松手即加载更多 */
	private final static int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * Raw y of the previous touch event; -1 means no gesture is being tracked.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	/** 头部: 里面容器的高度即露出的高度, 内容高度固定 */
	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContainer;
	private View mHeaderContent;
	/**
	 * Full header height from the pull_to_refresh_header_height dimen; it is also the footer
	 * content's height and the pull needed to refresh.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	/** 底部: 上拉时容器的底边距变大 */
	private LinearLayout mFooterView;
	private View mFooterContent;
	/**
	 * Load-more starts off, because the constructor disables it; the footer stays hidden until
	 * setPullLoadEnable(true).
	 */
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Set once the footer has been added, so a later setAdapter does not add it again.
	 */
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_header_height);

		mHeaderView = new LinearLayout(context);
		mHeaderContainer = new LinearLayout(context);
		// Bottom gravity keeps the content against the list as the container grows, revealing it
		// from its bottom edge.
		mHeaderContainer.setGravity(Gravity.BOTTOM);
		mHeaderContent = inflater.inflate(R.layout.pull_to_refresh_header_vertical, mHeaderContainer, false);
		mHeaderContainer.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		// Height 0 hides the header until a pull opens it.
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView);

		mFooterView = new LinearLayout(context);
		// The footer reuses the header layout, so setLabel works on both.
		mFooterContent = inflater.inflate(R.layout.pull_to_refresh_header_vertical, mFooterView, false);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次, 保证在最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/** 是否可以下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE keeps the layout; pulling is blocked by mEnablePullRefresh, not by visibility.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 是否可以加载更多(不可以时底部隐藏) */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling clears a pending load, so a load-more can start again.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setLabel(mFooterContent, R.string.pull_to_refresh_from_bottom_pull_label, false);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/** 刷新结束, 收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setLabel(mHeaderContent, R.string.pull_to_refresh_pull_label, false);
			// With mPullRefreshing now false, this closes the header to 0.
			resetHeaderHeight();
		}
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setLabel(mFooterContent, R.string.pull_to_refresh_from_bottom_pull_label, false);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void startLoadMore() {
		// Ignored while disabled or already loading, so a tap and a pull never call onLoadMore
		// twice.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			setLabel(mFooterContent, R.string.pull_to_refresh_from_bottom_refreshing_label, true);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Never below 0, so pushing back up closes the header without going negative.
		mHeaderContainer.getLayoutParams().height = Math.max(height, 0);
		mHeaderContainer.requestLayout();
	}

	private void updateHeaderHeight(float delta) {
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (!mPullRefreshing) {
			// Past the full height the label says release; below it, the label says pull.
			boolean ready = getHeaderVisibleHeight() > mHeaderHeight;
			setLabel(mHeaderContent, ready ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label, false);
		}
		// Keeps the list at the top so the growing header stays in view.
		setSelection(0);
	}

	/** 松手后: 刷新中停在头部高度, 否则收起 */
	private void resetHeaderHeight() {
		// With a 100 px header: released at 140 while refreshing, it rests at 100; at 60 while
		// refreshing, it stays at 60; when not refreshing, it closes to 0.
		setHeaderVisibleHeight(mPullRefreshing ? Math.min(getHeaderVisibleHeight(), mHeaderHeight) : 0);
	}

	private void updateFooterHeight(float delta) {
		// The footer grows by bottom padding, clamped at 0.
		int height = Math.max(mFooterView.getPaddingBottom() + (int) delta, 0);
		mFooterView.setPadding(0, 0, 0, height);
		if (mEnablePullLoad && !mPullLoading) {
			boolean ready = height > PULL_LOAD_MORE_DELTA;
			setLabel(mFooterContent, ready ? R.string.pull_to_refresh_from_bottom_release_label : R.string.pull_to_refresh_from_bottom_pull_label, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose ACTION_DOWN this view did not see, so the first move has a zero
		// delta.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes the move when the list is at the top and the header is already open
			// or being pulled down; a 90 px finger move grows it by 50 px.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getPaddingBottom() > 0 || deltaY < 0)) {
				// Pulling up gives a negative delta, which is negated so the padding grows.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every other action, ACTION_UP and ACTION_CANCEL included, ends the gesture.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
				// Refresh starts only when the header is pulled past its full height: with a 100
				// px header, a release at 120 refreshes and rests at 100, while a release at 80
				// just closes it.
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setLabel(mHeaderContent, R.string.pull_to_refresh_refreshing_label, true);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (mFooterView.getPaddingBottom() > 0) {
				// More than 50 px of padding starts loading; either way the padding snaps back to
				// 0.
				if (mFooterView.getPaddingBottom() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				mFooterView.setPadding(0, 0, 0, 0);
			}
			break;
		}
		// Always passed on, so normal scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}

	/**
	 * Sets the label text and shows the spinner only while busy.
	 */
	private static void setLabel(View content, int text, boolean progress) {
		((TextView) content.findViewById(R.id.pull_to_refresh_text)).setText(text);
		content.findViewById(R.id.pull_to_refresh_progress).setVisibility(progress ? View.VISIBLE : View.GONE);
	}

	/** 下拉刷新、加载更多的回调 */
	public interface IXListViewListener {
		/**
		 * Called when a pull refresh starts; the list stays in its refreshing state until
		 * stopRefresh.
		 */
		public void onRefresh();

		/**
		 * Called when loading more starts, from a pull or a footer tap; finish it with
		 * stopLoadMore.
		 */
		public void onLoadMore();
	}
}
