/*
 * Collects a snapshot of device details into a String map keyed by the public constants: build
 * model, OS release, CPU ABI, telephony IDs, Wi-Fi MAC and IPv4 address, external storage size in
 * MB, total RAM, screen size and a carrier-plus-generation label. Apart from the three Build
 * fields, each source is read inside its own error handling, so a failing source only leaves its
 * keys out and the rest are still filled. Private helpers unpack the Wi-Fi address, map network
 * type codes to a generation label and read total memory from /proc/meminfo.
 */
package com.elravo.king.framework.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

public class PhoneInfoUtil {

	/**
	 * Keys of the map returned by getInfo; callers look values up by these names.
	 */
	public static final String MODEL = "model";
	public static final String VERSION = "version";
	public static final String CPU = "cpu";
	public static final String DEVICE_ID = "deviceid";
	public static final String PHONE_NUMBER = "phonemum";
	public static final String IP = "ip";
	public static final String MAC = "mac";
	public static final String SD_MAX_MEMORY = "sdmaxmemory";
	public static final String RAM = "ram";
	public static final String METRICS = "metrics";
	public static final String OPERATOR_NAME = "operator";

	//网络类型	
	private static final String NETWORK_GPRS = "2G";
	/**
	 * Each radio technology maps to a generation label, and several share the same text.
	 * NETWORK_UNKOWN is the empty label for any type not listed.
	 */
	private static final String NETWORK_EDGE = "2G";
	private static final String NETWORK_UMTS = "3G";
	private static final String NETWORK_CDMA = "2G";
	private static final String NETWORK_EVDO_0 = "3G";
	private static final String NETWORK_EVDO_A = "3G";
	private static final String NETWORK_1X_RTT = "2G";
	private static final String NETWORK_HSDPA = "3G";
	private static final String NETWORK_HSUPA = "3G";
	private static final String NETWORK_HSPA = "3G";
	private static final String NETWORK_IDEN = "2G";
	private static final String NETWORK_UNKOWN = "";



	/**
	 * 获得手机信息，map返回。
	 * 
	 * @param act
	 * @return
	 */
	public static Map<String, String> getInfo(Activity act) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(MODEL, android.os.Build.MODEL);
		map.put(VERSION, android.os.Build.VERSION.RELEASE);
		map.put(CPU, android.os.Build.CPU_ABI);
		try {
			TelephonyManager telMgr = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
			// The device ID and line number can be null; HashMap accepts null values, so these
			// keys are still present.
			map.put(DEVICE_ID, telMgr.getDeviceId());
			map.put(PHONE_NUMBER, telMgr.getLine1Number());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			WifiManager wifi = (WifiManager) act
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			map.put(MAC, info.getMacAddress());
			// The address comes packed into an int, which intToIp unpacks; a value of 0 becomes
			// 0.0.0.0.
			map.put(IP, intToIp(info.getIpAddress()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String sDcString = Environment.getExternalStorageState();
			// The storage size is added only while external storage is mounted.
			if (sDcString.equals(Environment.MEDIA_MOUNTED)) {
				File pathFile = Environment.getExternalStorageDirectory();

				android.os.StatFs statfs = new android.os.StatFs(pathFile
						.getPath());

				// 获取SDCard上BLOCK总数

				long nTotalBlocks = statfs.getBlockCount();

				// 获取SDCard上每个block的SIZE

				long nBlocSize = statfs.getBlockSize();

				// 计算SDCard 总容量大小MB

				long nSDTotalSize = nTotalBlocks * nBlocSize / 1024 / 1024;

				// Block count times block size is computed as a long before dividing, e.g.
				// 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, which is 3906 MB.
				map.put(SD_MAX_MEMORY, nSDTotalSize + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		long ram = getTotalMemory(act);
		// 0 means /proc/meminfo could not be read, so the RAM key is left out in that case.
		if (ram != 0) {
			map.put(RAM, ram + "");
		}
		
		try {
			DisplayMetrics dm = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Stored as width*height in pixels, e.g. 1080*1920.
			map.put(METRICS, dm.widthPixels + "*" + dm.heightPixels );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			TelephonyManager telMgr = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);		
			String type = mapNetworkTypeToName(telMgr.getNetworkType());
			String providersName = "";
			
			// A null subscriber ID throws on startsWith, and the catch leaves the operator key
			// out.
			String IMSI = telMgr.getSubscriberId();			
			// Prefixes are checked in order, and any other prefix gets the fallback label. The
			// carrier label is then joined with the generation label by a space.
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				providersName = "移动";
			} else if (IMSI.startsWith("46001")) {
				providersName = "联通";
			} else if (IMSI.startsWith("46003")) {
				providersName = "电信";
			} else {
				providersName = "未知";
			}
			
			map.put(OPERATOR_NAME, providersName + " " + type);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return map;
	}

	private static String intToIp(int i) {
		String ip = "";
		try {
			// The lowest byte comes first, e.g. 0x0100A8C0 gives 192.168.0.1. Masking with 0xFF
			// after each shift drops the sign bits that >> copies in when the top byte is 128 or
			// more.
			ip = (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
					+ "." + (i >> 24 & 0xFF);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ip;
	}

	/**
	 * 根据Android手机的networktype返回网络类型2G，3G
	 * @param type
	 * @return
	 */
	private static String mapNetworkTypeToName(int type) {
		switch (type) {
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return NETWORK_UMTS;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return NETWORK_GPRS;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return NETWORK_EDGE;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return NETWORK_CDMA;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return NETWORK_EVDO_0;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return NETWORK_EVDO_A;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return NETWORK_1X_RTT;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return NETWORK_HSDPA;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return NETWORK_HSPA;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return NETWORK_HSUPA;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NETWORK_IDEN;
		default:
			// Any type not listed gives an empty label, so the operator text then ends with a
			// trailing space.
			return NETWORK_UNKOWN;
		}
	}

	private static long getTotalMemory(Activity activity) {
		String filePath = "/proc/meminfo";
		String firstLine;
		String[] fields;
		long initial_memory = 0;
		try {
			FileReader fileReader = new FileReader(filePath);
			BufferedReader reader = new BufferedReader(
					fileReader, 8192);
			// Only the first line is read, which is the MemTotal line in kB, e.g. "MemTotal:
			// 3891232 kB" splits so that fields[1] is 3891232, and dividing by 1024 gives 3800 MB.
			firstLine = reader.readLine();
			fields = firstLine.split("\\s+");
			initial_memory = Integer.parseInt(fields[1]) / 1024;
			reader.close();

			return initial_memory;
		} catch (Exception e) {

		}
		// Any failure, such as a missing file or an unparsable number, leaves the result at 0.
		return initial_memory;
	}

}
