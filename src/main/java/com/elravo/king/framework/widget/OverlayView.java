package com.elravo.king.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 盖在页面上的遮罩层
 */
public class OverlayView extends View {

	public OverlayView(Context context) {
		super(context);
	}

	public OverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
