/*
 * Turns JSON text into model objects and string maps. bindModel creates the class through its
 * no-argument constructor and passes every top-level key, with its value as a string, to
 * ModelReflector.setProperty. bindModelList applies bindModel to each array element. bindDataToMap
 * pulls the four JSON-RPC envelope fields out as strings. JSON and reflection failures are logged
 * through LogDebugger and give null instead of throwing.
 */
package com.elravo.king.framework.json;

import com.elravo.king.framework.log.LogDebugger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectMapper {
	/**
	 * The class needs an accessible no-argument constructor. A nested object or array reaches
	 * setProperty as its JSON text. Returns null on unparsable content or failed instantiation.
	 */
	public static <T> T bindModel(String content,
			Class<T> modelClass) {
		try {
			JSONObject data = new JSONObject(content);

			Iterator<?> nameItr = data.keys();
			try {
				// 合成数据反射对象
				T object = modelClass.newInstance();

				while (nameItr.hasNext()) {
					String name = nameItr.next().toString();
					// 字段赋值
					ModelReflector.setProperty(object,
							name, data.get(name).toString());
				}
				return object;
			} catch (IllegalAccessException e) {
				LogDebugger.exception(e.getMessage());
			} catch (InstantiationException ie) {
				LogDebugger.exception(ie.getMessage());
			}
		} catch (JSONException e) {
			LogDebugger.exception(e.getMessage());
		}

		return null;
	}
	
	/**
	 * Elements that fail to bind are dropped, so for [{"a":1}, 5] the "5" fails as an object and
	 * the list has one entry. The result is null only when content is not a JSON array.
	 */
	public static <T> List<T> bindModelList(String content,
			Class<T> modelClass) {
		try {
			JSONArray dataArray = new JSONArray(content);
			List<T> modelList = new ArrayList<T>();
			for (int i = 0; i < dataArray.length(); i++) {
				T entity = bindModel(dataArray.get(i).toString(), modelClass);
				if(entity != null) {
					// 添加对象至列表
					modelList.add(entity);
				}
			}
			return modelList;
		} catch (JSONException e) {
			LogDebugger.exception(e.getMessage());
		}

		return null;
	}
	
	/**
	 * jsonrpc返回结构
	 * 
	 */
	public static Map bindDataToMap(String content) {
		// The map stays null when content is not a JSON object; otherwise each key is present only
		// if its getString succeeded, and a missing key is just logged.
		Map<String, String> map = null;
		
		try {
			JSONObject result = new JSONObject(content);
			map = new HashMap<String, String>();
			
			// jsonrpc
			try {
				String jsonrpc = result.getString("jsonrpc");
				map.put("jsonrpc", jsonrpc);
			} catch (JSONException e) {
				LogDebugger.exception(e.getMessage());
			}
				
			// result
			try {
				// A nested object or array under "result" is stored as its JSON text.
				String data = result.getString("result");
				if(data == null) {
					map.put("result", "");
				} else {
					map.put("result", result.getString("result"));
				}
			} catch (JSONException e) {
				LogDebugger.exception(e.getMessage());
			}
			
			// error
			try {
				String error = result.getString("error");
				map.put("error", error);
			} catch (JSONException e) {
				LogDebugger.exception(e.getMessage());
			}
			
			// id
			try {
				String id = result.getString("id");
				map.put("id", id);
			} catch (JSONException e) {
				LogDebugger.exception(e.getMessage());
			}
		} catch (JSONException e) {
			LogDebugger.exception(e.getMessage());
		}				
		
		return map;
	}
}
