/*
 * Keeps one static flag telling whether the gesture check is due. updateState sets it when the
 * app's package is not on top of the top running task or the screen is off.
 * checkAppBroughtToForeground reads the flag, and resetState clears it once it has been handled.
 */
package com.elravo.ifa.app.pro.ui.gesture;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.PowerManager;

import com.elravo.king.framework.log.LogDebugger;

import java.util.List;

/**
 * 手势密码辅助
 *
 */
public class GestureHelper {
	
	private static boolean flag = false;
	/**
	 * 
	 * 检查当前是否需要手势密码
	 * @return
	 */
	public static boolean checkAppBroughtToForeground() {
		return flag;
	}
	
	/**
	 * 更新状态
	 * @param context
	 */
	public static void updateState(Context context) {
		// Both conditions must hold to clear the flag; the app being in the background or the
		// screen being off is each enough to set it.
		if(!isAppBroughtToBackground(context) && isScreenOn(context)){
			flag = false;
		}
		else
			flag = true;
	}
	
	public static void resetState() {
		flag = false;
	}
    /**
     * 程序是否在后台运行
     * @return
     */
    private static boolean isAppBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single topmost task is checked. If the list comes back empty, the app counts as
        // being in the foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity; 
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
            	LogDebugger.info("后台", topActivity.getPackageName());
                return true;
            }
        }
        LogDebugger.info("前台", "----");
        return false;
    }
    
    /**
     * 屏幕是否点亮
     * @param context
     * @return
     */
    private static boolean isScreenOn(Context context) {
    	PowerManager pm = (PowerManager)context
    			.getSystemService(Context.POWER_SERVICE);
    	boolean isScreenOn = pm.isScreenOn();
    	LogDebugger.info("锁屏", "----" + isScreenOn);
    	return isScreenOn;
	}
}
