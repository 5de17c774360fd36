/*
 * Builds JSON-RPC 2.0 batch request bodies and reads values back out of parsed responses. Every
 * batch starts with a session request under the fixed id GET_SESSION_ID, followed by one call per
 * business request. The String-map builders pass values straight to org.json. The Object-map
 * builders keep Integer and Boolean as JSON numbers and booleans and turn every other value into
 * text. The response readers expect a map whose result or error entry holds JSON object text; they
 * print parse failures and return a default.
 */
package com.elravo.king.framework.util;

import com.elravo.ifa.app.pro.IFAApplication;
import com.elravo.ifa.app.pro.umeng.UmengMain;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析适配json-rpc
 * 
 * 
 */
public class JsonrpcUtil {

	/**
	 * Id reserved for the session call in every batch; a caller-supplied id equal to this would
	 * clash with it in the response.
	 */
	public static final String GET_SESSION_ID = "99999";

	public static String getPostData(String id, String methodName,
			Map<String, String> param) {
		JSONArray mjsonArray = new JSONArray();
		// The analytics event is sent before any JSON is built. Only JSONException is caught, so a
		// null param map throws a NullPointerException to the caller.
		try {
			//umeng event统计请求
			UmengMain.onEvent(IFAApplication.getInstance(), "TECH_networkRequest", methodName);

			JSONObject mjsonBusiness = new JSONObject();

			mjsonBusiness.put("jsonrpc", "2.0");
			mjsonBusiness.put("id", id);
			mjsonBusiness.put("method", methodName);
			JSONObject paramJson = new JSONObject();
			Set<String> key = param.keySet();
			Iterator<String> it = key.iterator();
			while (it.hasNext()) {
				String name = (String) it.next();
				// As in the list variant, a null value removes the key from params rather than
				// sending null.
				paramJson.put(name, param.get(name));
			}

			mjsonBusiness.put("params", paramJson);

			JSONObject mjsonSid = new JSONObject();
			mjsonSid.put("jsonrpc", "2.0");
			mjsonSid.put("id", GET_SESSION_ID);
			mjsonSid.put("method", "etc.get_session");
			mjsonSid.put("params", new JSONObject());

			// The session call goes in first and the business call second, e.g. [{id:
			// GET_SESSION_ID, method: etc.get_session, params: {}}, {id: id, method: methodName,
			// params: {...}}].
			mjsonArray.put(mjsonSid);
			mjsonArray.put(mjsonBusiness);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a JSONException, whatever was added so far is returned, which can be the empty array
		// [].
		return mjsonArray.toString();
	}

	public static String getPostData(List<String> id, List<String> methodName,
			List<Map<String, String>> param) {
		JSONArray mjsonArray = new JSONArray();
		try {
			JSONObject mjsonSid = new JSONObject();
			mjsonSid.put("jsonrpc", "2.0");
			mjsonSid.put("id", GET_SESSION_ID);
			mjsonSid.put("method", "etc.get_session");
			mjsonSid.put("params", new JSONObject());

			mjsonArray.put(mjsonSid);
			// The lists are paired by index up to param.size(), so id and methodName need at least
			// that many entries or get(i) throws, and any extras are ignored. An empty param list
			// yields only the session call, and no analytics event is sent here.
			for (int i = 0; i < param.size(); i++) {
				String id1 = id.get(i);
				String methodName1 = methodName.get(i);
				Map<String, String> param1 = param.get(i);

				JSONObject mjsonBusiness = new JSONObject();

				mjsonBusiness.put("jsonrpc", "2.0");
				mjsonBusiness.put("id", id1);
				mjsonBusiness.put("method", methodName1);
				JSONObject paramJson = new JSONObject();
				Set<String> key = param1.keySet();
				Iterator<String> it = key.iterator();
				while (it.hasNext()) {
					String name = (String) it.next();
					// A null value leaves the key out of the params.
					paramJson.put(name, param1.get(name));
				}

				mjsonBusiness.put("params", paramJson);

				mjsonArray.put(mjsonBusiness);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mjsonArray.toString();
	}

	public static String getPostDataByObject(String id, String methodName,
			Map<String, Object> param) {
		JSONArray mjsonArray = new JSONArray();
		try {

			JSONObject mjsonBusiness = new JSONObject();

			mjsonBusiness.put("jsonrpc", "2.0");
			mjsonBusiness.put("id", id);
			mjsonBusiness.put("method", methodName);
			JSONObject paramJson = new JSONObject();
			Set<String> key = param.keySet();
			Iterator<String> it = key.iterator();
			while (it.hasNext()) {
				String name = (String) it.next();
				Object obj = param.get(name);
				// Integer and Boolean keep their JSON type. Any other value, including Long or
				// Double, is sent as its toString text, e.g. 3L becomes "3", and null becomes an
				// empty string instead of being dropped.
				if (obj instanceof java.lang.Integer) {
					paramJson.put(name, ((Integer) obj).intValue());
				} else if (obj instanceof java.lang.Boolean) {
					paramJson.put(name, ((Boolean) obj).booleanValue());
				} else {
					if (param.get(name) == null) {
						paramJson.put(name, "");
					} else {
						paramJson.put(name, param.get(name).toString());
					}
				}
			}

			mjsonBusiness.put("params", paramJson);

			// Built after the business object but added to the array first, so the order matches
			// the other builders.
			JSONObject mjsonSid = new JSONObject();
			mjsonSid.put("jsonrpc", "2.0");
			mjsonSid.put("id", GET_SESSION_ID);
			mjsonSid.put("method", "etc.get_session");
			mjsonSid.put("params", new JSONObject());

			mjsonArray.put(mjsonSid);

			mjsonArray.put(mjsonBusiness);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mjsonArray.toString();
	}

	public static String getPostDataByObject(List<String> id,
			List<String> methodName, List<Map<String, Object>> param) {
		JSONArray mjsonArray = new JSONArray();
		try {
			JSONObject mjsonSid = new JSONObject();
			mjsonSid.put("jsonrpc", "2.0");
			mjsonSid.put("id", GET_SESSION_ID);
			mjsonSid.put("method", "etc.get_session");
			mjsonSid.put("params", new JSONObject());

			mjsonArray.put(mjsonSid);

			// Same index pairing as the String-map batch, with the Object value typing applied to
			// each entry.
			for (int i = 0; i < param.size(); i++) {
				String id1 = id.get(i);
				String methodName1 = methodName.get(i);
				Map<String, Object> param1 = param.get(i);

				JSONObject mjsonBusiness = new JSONObject();

				mjsonBusiness.put("jsonrpc", "2.0");
				mjsonBusiness.put("id", id1);
				mjsonBusiness.put("method", methodName1);
				JSONObject paramJson = new JSONObject();
				Set<String> key = param1.keySet();
				Iterator<String> it = key.iterator();
				while (it.hasNext()) {
					String name = (String) it.next();
					Object obj = param1.get(name);
					if (obj instanceof java.lang.Integer) {
						paramJson.put(name, ((Integer) obj).intValue());
					} else if (obj instanceof java.lang.Boolean) {
						paramJson
								.put(name, ((Boolean) obj).booleanValue());
					} else if (obj == null) {
						paramJson.put(name, "");
					} else {
						paramJson.put(name, param1.get(name).toString());
					}
				}

				mjsonBusiness.put("params", paramJson);

				mjsonArray.put(mjsonBusiness);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mjsonArray.toString();
	}

	/**
	 * Parses the result entry as a JSON object and returns the named field as text, e.g. result
	 * {"count":3} with key count gives "3". A missing key or a non-object result returns null,
	 * while a map with no result entry throws NullPointerException.
	 */
	public static String getResponseData(Map<?, ?> map, String key) {
		String value = null;
		try {
			JSONObject json = new JSONObject(map.get("result").toString());
			value = json.get(key).toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Reads code from the error object in the same way and returns it as text, or null if it
	 * cannot be read.
	 */
	public static String getErrorCode(Map<?, ?> map) {
		String value = null;
		try {
			JSONObject json = new JSONObject(map.get("error").toString());
			value = json.get("code").toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static Boolean getResponseBoolean(Map<?, ?> map, String key) {
		Boolean value = null;
		try {
			JSONObject json = new JSONObject(map.get("result").toString());
			// If the value cannot be read as a boolean, the exception is printed and null is
			// returned.
			value = json.getBoolean(key);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static int getResponseInt(Map<?, ?> map, String key) {
		// -1 is returned on any parse failure, so it cannot be told apart from a real -1. getInt
		// coerces numbers, e.g. 2.7 becomes 2.
		int value = -1;
		try {
			JSONObject json = new JSONObject(map.get("result").toString());
			value = json.getInt(key);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
}
