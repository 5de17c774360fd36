/*
 * A TextView that always reports that it has focus and ignores focus changes. TextView behaviour
 * that depends on focus, such as marquee scrolling, then keeps running even when another view
 * takes focus.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class AudioMarqueeTextView extends TextView {

	public AudioMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AudioMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AudioMarqueeTextView(Context context) {
		super(context);
	}

	/**
	 * The body is left empty and super is not called, so losing focus never reaches TextView.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
