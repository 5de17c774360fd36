/*
 * Reads and writes app settings in the default SharedPreferences. The string and boolean helpers
 * at the bottom do the storage, and the named getters and setters wrap them with fixed keys. The
 * session id is encrypted with a DesUtils instance that getSid and setSid share; it is created
 * lazily from an MD5 of Ifa.apkSign. The gesture password key is derived from the stored login
 * phone number, so it depends on that number being set first. Each has* method treats null, empty
 * or whitespace-only values as absent.
 */
package com.elravo.king.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elravo.ifa.app.pro.Ifa;

public class SharedPreferencesUtil
{

	/**
	 * Created on first use by getSid or setSid, which replace salt at that moment.
	 */
	private static DesUtils desObj = null;
	private static String salt = "ifa";

	public static int getGestureVerifyErrorTimes(Context context)
	{
		int errortimes = 0;
		// With a null context the count reads as 0 instead of failing.
		if (context != null)
		{
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			errortimes = sp.getInt("gvet", 0);
		}
		return errortimes;
	}

	public static void setGestureVerifyErrorTimes(Context context, int times)
	{
		if (context != null)
		{
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("gvet", times);
			// commit writes synchronously on the calling thread, and its boolean result is
			// ignored.
			editor.commit();
		}
	}

	public static String getUpdateVersionCode(Context context)
	{
		return getSharedPreferencesValue(context, "updateversion", "");
	}

	public static void setUpdateVersionCode(Context context, String value)
	{
		SharedPreferencesUtil.setSharedPreferences(context, "updateversion",
				value);
	}

	public static String getFainfo(Context context)
	{
		return getSharedPreferencesValue(context, "fainfo", "");
	}

	public static void setFainfo(Context context, String value)
	{
		setSharedPreferences(context, "fainfo", value);
	}
	
	public static boolean hasFainfo(Context context)
	{
		String info =  getFainfo(context);
		if (info == null || info.trim().length() == 0)
		{
			return false;
		}
		
		return true;
	}

	public static String getInitUIinfo(Context context)
	{
		return getSharedPreferencesValue(context, "inituiinfo", "");
	}

	public static void setInitUIinfo(Context context, String value)
	{
		setSharedPreferences(context, "inituiinfo", value);
	}
	
	public static boolean hasInitUIinfo(Context context)
	{
		String info =  getInitUIinfo(context);
		if (info == null || info.trim().length() == 0)
		{
			return false;
		}
		return true;
	}

	public static String getSid(Context context)
	{
		// The stored value is ciphertext from setSid; when decryption throws, the stored text is
		// returned as is.
		String sid = getSharedPreferencesValue(context, "sd", "");
		if (StringUtils.isNull(sid))
			sid = "";
		else
		{
			try
			{
				if (desObj == null)
				{
					salt = MD5Util.md5(Ifa.apkSign);
					desObj = new DesUtils(salt);
				}
				sid = desObj.decrypt(sid);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return sid;
	}

	public static void setSid(Context context, String value)
	{
		if (StringUtils.isNull(value))
			setSharedPreferences(context, "sd", "");
		else
		{
			try
			{
				if (desObj == null)
				{
					salt = MD5Util.md5(Ifa.apkSign);
					desObj = new DesUtils(salt);
				}
				// If encryption throws, the catch below stores the plain value instead, and getSid
				// later passes that to decrypt.
				setSharedPreferences(context, "sd", desObj.encrypt(value));
			} catch (Exception e)
			{
				e.printStackTrace();
				setSharedPreferences(context, "sd", value);
			}
		}
	}

	public static boolean hasSid(Context context)
	{
		String sid = getSid(context);
		if (sid == null || sid.trim().length() == 0)
		{
			return false;
		}
		return true;
	}
	
	public static String getLoginPhoneNumber(Context context)
	{
		return getSharedPreferencesValue(context, "login_phone", "");
	}
	
	public static void setLoginPhoneNumber(Context context, String value)
	{
		setSharedPreferences(context, "login_phone", value);
	}
	
	public static boolean hasLoginPhoneNumber(Context context)
	{
		String phone = getLoginPhoneNumber(context);
		if (phone == null || phone.trim().length() == 0)
		{
			return false;
		}
		return true;
	}
	
	public static String getGesturePassword(Context context)
	{
		// The key includes an MD5 of the current login phone number, so each number has its own
		// gesture password. Changing the stored number switches which password is read or written.
		return getSharedPreferencesValue(context, "g_p_" + MD5Util.md5(getLoginPhoneNumber(context)), "");
	}
	
	public static void setGesturePassword(Context context, String value)
	{
		setSharedPreferences(context, "g_p_" + MD5Util.md5(getLoginPhoneNumber(context)), value);
	}
	
	public static boolean hasGesturePassword(Context context)
	{
		String gesturePsd =  getGesturePassword(context);
		if (gesturePsd == null || gesturePsd.trim().length() == 0)
		{
			return false;
		}
		
		return true;
	}

	public static void setSharedPreferences(Context context, String key,
			String value)
	{
		// Any null argument makes this a silent no-op; to clear a value, pass "".
		if (context != null && key != null && value != null)
		{
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	public static String getSharedPreferencesValue(Context context, String key,
			String defValue)
	{
		// When an argument is null this returns "" rather than defValue.
		if (context != null && key != null && defValue != null)
		{
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			return sp.getString(key, defValue);
		}
		return "";
	}

	public static void setSharedPreferences(Context context, String key,
			boolean value)
	{
		if (context != null && key != null)
		{
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public static boolean getSharedPreferencesValue(Context context,
			String key, boolean defValue)
	{
		// Returns false rather than defValue when context or key is null.
		if (context != null && key != null)
		{
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			return sp.getBoolean(key, defValue);
		}

		return false;
	}

	/** 我的二维码图片地址, 没有时为 "" */
	public static String getQrCodeUrl(Context context)
	{
		return getSharedPreferencesValue(context, "qrcodeurl", "");
	}

	public static void saveQrCodeUrl(Context context, String value)
	{
		SharedPreferencesUtil.setSharedPreferences(context, "qrcodeurl", value);
	}

	/** 名片背景图的地址, 未设置时为空串 */
	public static String getCardBackground(Context context)
	{
		return getSharedPreferencesValue(context, "card_background", "");
	}
}
