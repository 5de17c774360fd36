package com.elravo.king.framework.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

public class CommonUtil {

	/** 文字链接的颜色 (与注册协议链接同色) */
	private static final int LINK_COLOR = Color.rgb(25, 114, 246);

	/**
	 * 登录密码规则: 6-16位, 只含字母和数字, 且字母和数字都要有
	 */
	public static boolean isPasswordValid(String password) {
		if (password == null || !password.matches("[0-9A-Za-z]{6,16}")) {
			return false;
		}
		return password.matches(".*[0-9].*") && password.matches(".*[A-Za-z].*");
	}

	/**
	 * 是否全部为汉字 (空串为false)
	 */
	public static boolean isChineseChar(String str) {
		return str != null && str.matches("[\\u4e00-\\u9fa5]+");
	}

	/**
	 * [start, end) 为可点击的蓝色文字, 无下划线
	 */
	public static SpannableStringBuilder getSpannable(String str, int start, int end, ClickableSpan clickSpan) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(str);
		spannable.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new NoUnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(LINK_COLOR), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * [start, end) 为可点击的蓝色文字, 带下划线 (链接样式)
	 */
	public static SpannableStringBuilder getLinkSpannable(String str, int start, int end, ClickableSpan clickSpan) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(str);
		spannable.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(LINK_COLOR), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * 去掉下划线: 设在ClickableSpan之后, 覆盖它的下划线
	 */
	public static class NoUnderlineSpan extends UnderlineSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	/**
	 * dp 转 px (按屏幕密度, 四舍五入)
	 */
	public static int dip2px(Context context, double dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 按全部行(含列表头)的高度设置ListView的高度, 便于嵌套在ScrollView中
	 */
	public static void setListViewHeight(android.widget.ListView listView) {
		android.widget.ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			android.view.View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
