/*
 * Factory methods for alpha and scale animations, in which every argument is a float and is
 * narrowed by casts.
 */
package com.elravo.king.framework.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;

/**
 * 常用动画, 时长以毫秒给出
 */
public class AnimationUtil {

	public static AlphaAnimation alpha(float fromAlpha, float toAlpha, float duration) {
		AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		// The cast truncates, so a duration of 299.9 gives 299 ms.
		animation.setDuration((long) duration);
		return animation;
	}

	/**
	 * pivotXType/pivotYType 为 Animation.ABSOLUTE(0)、RELATIVE_TO_SELF(1)、RELATIVE_TO_PARENT(2)
	 */
	public static ScaleAnimation scale(float fromX, float toX, float fromY, float toY, float pivotXType,
			float pivotXValue, float pivotYType, float pivotYValue, float duration) {
		// The pivot types are cast to int, so pass the exact constants. For example, 1.0f becomes
		// RELATIVE_TO_SELF, and pivot values of 0.5 then scale around the view's centre.
		ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY, (int) pivotXType, pivotXValue,
				(int) pivotYType, pivotYValue);
		animation.setDuration((long) duration);
		return animation;
	}
}
