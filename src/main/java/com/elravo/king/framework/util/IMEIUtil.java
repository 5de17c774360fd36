/*
 * Reads device identifiers from TelephonyManager and Settings.Secure and caches the device ID and
 * Android ID in static fields after the first successful lookup. It also combines the two into
 * composite IDs. initImei fills the cache so the no-argument getImei can answer without a Context;
 * until then getImei returns an empty string.
 */
package com.elravo.king.framework.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Random;

public class IMEIUtil {
	private static String imei = null;
	private static String android_id = null;

	public static String getImei(Context act) {

		if (imei != null) {
			return imei;
		}
		try {
			// If the lookup yields null, that null is returned and the cache stays empty, so the
			// next call queries again.
			TelephonyManager telMgr = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telMgr.getDeviceId();
			return imei;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the lookup threw; the failure is not cached.
		return "";
	}
	
	public static void initImei(Context act){
		getImei(act);
	}
	
	public static String getImei(){
		if(imei==null)return "";
		return imei;
	}
	public static String getAndroidId(Context act) {

		if (android_id != null) {
			return android_id;
		}
		try {
			// Adding to an empty string turns a null result into the text null, so once this line
			// runs the field is never null.
			android_id =  ""+android.provider.Settings.Secure.getString(act.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID); 
			return android_id;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static String creatPushId(Context act){
		// The MD5 of device ID plus Android ID gets a time-seeded random number from 0 to 999999
		// appended, e.g. hash followed by 42017, so repeated calls usually differ.
		String pushId  = MD5Util.md5(getImei(act) + getAndroidId(act));
		Random rd = new Random(System.currentTimeMillis());
		pushId = pushId + rd.nextInt(1000000);
		return pushId;
	}
	
	public static String getSimId(Context act)
	{
		String SimId = "";
		try {
			TelephonyManager telMgr = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
			SimId = telMgr.getSimSerialNumber();
			if (SimId == null) {
				SimId = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SimId;
	}

	public static String getDeviceIdAndroidId(Context act) {
		
		return getImei(act)+"-"+getAndroidId(act);
	}

}
