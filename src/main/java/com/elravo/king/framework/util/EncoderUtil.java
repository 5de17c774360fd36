/*
 * URL-encodes text as UTF-8 form data. Null gives an empty string, and an encoding failure is
 * logged and returns the input unchanged.
 */
package com.elravo.king.framework.util;

import com.elravo.king.framework.log.LogDebugger;

import java.net.URLEncoder;

/*
 * 编码
 */
public class EncoderUtil {
	
	//URL编码--UTF-8
	public static String encode(String chinese){
		if (chinese == null) {
			return "";
		}
		try {
			chinese = URLEncoder.encode(chinese, "UTF-8");
		} catch (Exception e) {
			LogDebugger.exception(e.getMessage());
		}
		return chinese;
	}
	
	
}
