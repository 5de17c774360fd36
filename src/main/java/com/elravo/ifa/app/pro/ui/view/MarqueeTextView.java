/*
 * A text view that always reports itself as focused.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

	private int textWidth;
	private boolean isStop = false;
	private boolean isMeasure = false;
	private int currentScrollX;

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * TextView runs its marquee ellipsize only while it is focused or selected, so returning true
	 * lets the text scroll without real focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

}
