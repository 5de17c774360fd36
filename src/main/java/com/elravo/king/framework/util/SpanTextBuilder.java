/*
 * Wraps the text in a SpannableString once. highlight colours the first occurrence of part and
 * returns the builder so calls can be chained, and build returns that same spannable.
 */
package com.elravo.king.framework.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 把一段文字里的一部分标成醒目的颜色
 */
public class SpanTextBuilder {

	private final SpannableString text;
	private final String part;

	public SpanTextBuilder(Context context, String text, String part) {
		this.text = new SpannableString(text);
		this.part = part;
	}

	/** 标出 part 第一次出现的位置; 没有时不变 */
	public SpanTextBuilder highlight() {
		// Only the first match is coloured. Calling highlight again adds another span over the
		// same range.
		int start = text.toString().indexOf(part);
		if (start >= 0) {
			text.setSpan(new ForegroundColorSpan(Color.parseColor("#D10926")), start, start + part.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return this;
	}

	public CharSequence build() {
		return text;
	}
}
