/*
 * Vibrates the device only when the "isNeedVibrate" preference allows it. The preference defaults
 * to true and is re-read on every vibrate call. The static field mirrors the last value read or
 * written.
 */
package com.elravo.king.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;

public class VibrateUtil
{
	public static boolean isNeedVibrate = true;

    /**
     * [功能说明]震动
     * @param mContext 环境上下文
     * @param milliseconds 震动维持的时间
     */
    public static void Vibrate(Context mContext, long milliseconds)
    {
    	if(getIsNeedVibrate(mContext))
    	{
    		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(milliseconds);
    	}
        
    }
 
    /**
     * [功能说明]震动
     * @param mContext 环境上下文
     * @param pattern 震动模式，依次为停止、震动的时长（毫秒）
     * @param isRepeat 是否重复
     */
    public static void Vibrate(Context mContext, long[] pattern, boolean isRepeat)
    {
    	if(getIsNeedVibrate(mContext))
    	{
    		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // Repeat index 1 restarts the pattern at its first vibration length, so the leading
            // pause in pattern[0] plays only once; -1 plays the whole pattern a single time.
            vibrator.vibrate(pattern, isRepeat ? 1 : -1);
    	}
    }
    
    /**
     * [功能说明]设置是否震动
     * @param mContext 环境上下文
     */
    public static void setIsNeedVibrate(Context mContext,boolean needVibrate)
    {
    	isNeedVibrate = needVibrate;
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putBoolean("isNeedVibrate", isNeedVibrate);
    	// Writes the same key that getIsNeedVibrate reads, and commit saves it synchronously.
    	editor.commit();
    }
    
    /**
     * [功能说明]获取是否震动
     * @param mContext 环境上下文
     */
    public static boolean getIsNeedVibrate(Context mContext)
    {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
    	isNeedVibrate = sp.getBoolean("isNeedVibrate", true);
    	return isNeedVibrate;
    }
}
