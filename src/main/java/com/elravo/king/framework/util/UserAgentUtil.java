/*
 * Builds a user agent string of the form IFA/1.0(package; versionCode; android; androidId;
 * osRelease) on the first call. It caches the result in agentInfo, so later calls return the same
 * text without re-reading device values.
 */
package com.elravo.king.framework.util;

import android.os.Build;

public class UserAgentUtil
{
	private static String agentInfo = null;
	
	public static String getUserAgentInfo()
	{
		if (agentInfo != null)
		{
			return agentInfo;
		}
		else 
		{
			StringBuffer sb = new StringBuffer();
			sb.append("IFA/1.0(");
			sb.append("com.elravo.ifa.app.pro");
			sb.append("; ");
			
			sb.append(ManifestUtil.getApkVersionCode(EnvUtil.getApplicationContext()));
			sb.append("; ");
			sb.append("android");
			sb.append("; ");
			
			String deviceid = IMEIUtil.getAndroidId(EnvUtil.getApplicationContext());
			sb.append(deviceid);
			sb.append("; ");
			
			String osVersion = Build.VERSION.RELEASE;
			sb.append(osVersion);
			sb.append(")");
			agentInfo = sb.toString();
			
			return agentInfo;
		}
	}
}
