/*
 * A full-screen popup that shows a grid backed by the caller's adapter. The constructor inflates
 * the given layout, which must contain a GridView with id gridView1, and sets it as content. It
 * applies the animation style anim, the parsed color as background and an optional dismiss
 * listener. Touches on the content view go to a PopupTouchListener built from this window.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.elravo.ifa.app.pro.R;

public class StockAssetPopupWindow extends PopupWindow {

	private GridView gridView;
	View view;

	public StockAssetPopupWindow(final Activity context, BaseAdapter adapter, int anim, int item,
			OnDismissListener dismissListener) {

		super(context);

		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, inflate drops the layout_* attributes of the layout's root; the
		// window size set below decides the size.
		view = mLayoutInflater.inflate(item, null);
		gridView = (GridView) view.findViewById(R.id.gridView1);
		gridView.setAdapter(adapter);
		// 导入布局
		this.setContentView(view);
		// 设置宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置允许在外点击消失
		this.setFocusable(true);
		// 设置动画效果
		this.setAnimationStyle(anim);
		// 设置背景颜色
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#b0000000"));
		this.setBackgroundDrawable(dw);
		// 设置消失监听
		if (dismissListener != null) {
			this.setOnDismissListener(dismissListener);
		}

		view.setOnTouchListener(new PopupTouchListener(this));
	}
}
