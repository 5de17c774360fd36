/*
 * Thin wrappers pass JSON text to the project's ObjectMapper to bind models, lists or maps.
 * getValue instead parses an object string with org.json and returns one top-level value, matching
 * the key without regard to case.
 */
package com.elravo.king.framework.util;

import com.elravo.king.framework.json.ObjectMapper;
import com.elravo.king.framework.log.LogDebugger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * 将对象的json串绑定为指定类型的模型
	 * 
	 * @param object
	 * @param cls
	 * @return
	 */
	public static <T> T bindData(Object object, Class<T> cls) {
		// The argument is bound through its toString, so it must render as JSON text and must not
		// be null.
		return ObjectMapper.bindModel(object.toString(), cls);
	}

	public static <T> List<T> bindDataList(Object object, Class<T> cls) {
		return ObjectMapper.bindModelList(object.toString(), cls);
	}

	public static Map bindDataToModel(String content) {
		return ObjectMapper.bindDataToMap(content);
	}

	public static String getValue(String json, String key) {
		if (json == null || key == null) {
			return null;
		}
		String value = null;
		// Only text that begins with an opening brace and ends with a closing brace is parsed;
		// arrays, or objects with surrounding whitespace, return null.
		if (!json.startsWith("{") || !json.endsWith("}")) {
			return null;
		}
		try {
			JSONObject mjson = new JSONObject(json);
			Iterator it = mjson.keys();
			while (it.hasNext()) {
				String next = it.next().toString();
				
				// The first key that matches ignoring case wins, e.g. key id matches ID. A nested
				// value comes back as its JSON text, and a parse failure is logged and returns
				// null.
				if (next.equalsIgnoreCase(key)) {
					value = mjson.get(next).toString();
					break;
				}
			}
		} catch (JSONException e) {
			LogDebugger.exception(e.getMessage());
		}

		return value;
	}
}
