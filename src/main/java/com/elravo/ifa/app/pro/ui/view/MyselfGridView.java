/*
 * A grid view that measures itself tall enough to show all of its rows.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyselfGridView extends GridView {

	public MyselfGridView(Context context) {
		super(context);
	}

	public MyselfGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyselfGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度按全部内容展开，便于嵌套在滚动布局中
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size it can carry; with AT_MOST, GridView sums its row heights up to that limit.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
