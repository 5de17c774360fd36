/*
 * Counts add and remove calls in a static counter shared app-wide and raises a flag when it falls
 * back to zero, while checkTimeUp separately reports whether at least 600000 ms have passed since
 * Ifa.lastGestureVerityTime.
 */
package com.elravo.ifa.app.pro.ui.gesture;

import com.elravo.ifa.app.pro.Ifa;

import java.util.Date;

/**
 * 记录页面计数，计数归零时置位标志
 *
 */
public class GestureCountRecorder {
	private static int count = 0;
	private static boolean flag = false;

	public static void add() {
		count++;
	}

	public static void remove() {
		count--;
		// Clamping to zero keeps extra remove calls from driving the count negative, so the next
		// add starts again from 1.
		if (count <= 0) {
			count = 0;
			flag = true;
		} else {
			flag = false;
		}
	}

	public static boolean check() {
		return flag;
	}

	public static boolean checkTimeUp() {
		Date nowDate = new Date();
		long nowTime = nowDate.getTime();
		// 距上次手势验证超过10分钟
		return nowTime - Ifa.lastGestureVerityTime >= 600000L;
	}

	public static void resetFlag() {
		flag = false;
	}
}
