/*
 * Draws an extra header view over the list's top edge. The adapter must also implement
 * HeaderAdapter and decides, for the first visible row, whether the header is hidden, pinned at
 * y=0 or pushed up. configureHeaderView applies that decision on every scroll and layout.
 * dispatchDraw then paints the header after the list rows so it covers them. Nothing appears until
 * setHeaderView is called.
 */
package com.elravo.ifa.app.pro.ui.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 组头固定在顶部的ExpandableListView: 滚动时当前组的组头停在列表顶部, 下一组到来时把它顶上去
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * 适配器告诉列表组头的状态, 并把组的内容填进组头
	 */
	public interface HeaderAdapter {
		/** 不显示组头 */
		int PINNED_HEADER_GONE = 0;
		/** 组头停在顶部 */
		int PINNED_HEADER_VISIBLE = 1;
		/** 组头被下一组顶上去 */
		int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * Receives the group and child of the first visible row, where child is -1 for a group
		 * row. It must return one of the three constants; any other value leaves the previous
		 * visibility unchanged.
		 */
		int getHeaderState(int groupPosition, int childPosition);

		/**
		 * This view always passes alpha as 255.
		 */
		void configureHeader(View header, int groupPosition, int childPosition, int alpha);
	}

	/**
	 * Never added as a child view: it is measured, laid out and drawn by hand in onMeasure,
	 * onLayout and dispatchDraw.
	 */
	private View mHeaderView;
	/**
	 * Set only by configureHeaderView and read by dispatchDraw to decide whether to paint the
	 * header.
	 */
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private HeaderAdapter mAdapter;

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list registers itself as its own scroll listener; a later setOnScrollListener call
		// from outside would replace it and stop the header from updating.
		setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		mHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that does not implement HeaderAdapter throws ClassCastException here, after
		// super.setAdapter has already attached it.
		mAdapter = (HeaderAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Uses the list's own measure specs together with the MATCH_PARENT/WRAP_CONTENT params
			// set in setHeaderView, so the header spans the list width at its natural height.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 按第一个可见项所在的组和子项摆放组头
	 */
	private void configureHeaderView(int firstVisiblePosition) {
		// With no header, no adapter or no groups, the previous visibility is left unchanged.
		if (mHeaderView == null || mAdapter == null || getExpandableListAdapter().getGroupCount() == 0) {
			return;
		}
		long packed = getExpandableListPosition(firstVisiblePosition);
		int groupPosition = ExpandableListView.getPackedPositionGroup(packed);
		int childPosition = ExpandableListView.getPackedPositionChild(packed);
		// A row that is neither a group nor a child, such as a list header row, unpacks to a
		// negative group, and the pinned header is hidden.
		if (groupPosition < 0) {
			mHeaderViewVisible = false;
			return;
		}
		switch (mAdapter.getHeaderState(groupPosition, childPosition)) {
		case HeaderAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case HeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, 255);
			// Re-laid out only when the header has moved, so scroll frames do not trigger needless
			// layout calls.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			int bottom = firstView != null ? firstView.getBottom() : mHeaderViewHeight;
			// Example: with a header height of 40 and a first row ending at 25, y is -15 and the
			// header spans -15 to 25, so its bottom follows that row up. When the bottom is 40 or
			// more, y stays 0.
			int y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
			mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, 255);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the children so that it sits on top of the rows.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Called on every scroll frame with the adapter position of the first visible row, which
		// configureHeaderView converts to a group and child.
		configureHeaderView(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
