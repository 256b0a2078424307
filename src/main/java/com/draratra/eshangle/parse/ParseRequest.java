/*
 * Builds the two-entry request tables that carry a request code under "requestCode" and a JSON
 * text body under "requestData". The body can be empty, built from an object, built from one
 * name/value pair, or built from a table. Callers can also collect pairs in the shared static
 * params table with addHashtable, send them with the one-argument getRequestByHashtable, and then
 * call clear. Sending does not empty that static table, so its pairs stay in every later request
 * until clear runs.
 */
package com.draratra.eshangle.parse;

import com.draratra.framework.util.ObjectUtil;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Core请求数据解析（Activity，Object）</p>
 *
 */
public class ParseRequest {
	/**
	 * 请求数组
	 */
	private static Hashtable<String, Object> params = null;

	/**
	 * 请求url（只有requestCode请求url参数）
	 * @param requestCode
	 * @return
	 */
	public static <T> Hashtable<String, Object> getRequest(String requestCode) {
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("requestCode", requestCode);
		// The body is the empty JSON object text "{}", so a request with no parameters still
		// carries a requestData value.
		params.put("requestData", "{}");
		return params;
	}
	/**
	 * 将Object对象转换成为Hashtable，请求访问url（包含对象转换参数）
	 * @param requestCode
	 * @param t 参数对象
	 * @return
	 */
	public static <T> Hashtable<String, Object> getRequestByObj(String requestCode, T t){
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("requestCode", requestCode);
		// The cast requires object2Json to give a JSONObject for t; any other result type throws
		// ClassCastException here.
		JSONObject temp = (JSONObject) ObjectUtil.object2Json(t);
		String requestData = temp.toString();
		params.put("requestData", requestData);
		return params;
	}

	/**
	 * 将字段参数转换成为Hashtable，请求访问url
	 * @param requestCode
	 * @param requestName
	 * @param requestValue
	 * @return
	 */
	public static <T> Hashtable<String, Object> getRequestByOne(String requestCode, String requestName, String requestValue){
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("requestCode", requestCode);
		JSONObject temp = new JSONObject();
		// A JSONException from put is only printed, and the body then stays the empty object "{}".
		try {
			temp.put(requestName, requestValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String requestData = temp.toString();
		params.put("requestData", requestData);
		return params;
	}

	/**
	 * 请求参数数组字段转换成为Hashtable，请求访问url
	 * @param requestCode
	 * @param request
	 * @return
	 */
	public static <T> Hashtable<String, Object> getRequestByHashtable(String requestCode, Hashtable<String, Object> request){
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("requestCode", requestCode);
		JSONObject temp = new JSONObject();
		// Pairs are copied in the table's iteration order; if one put fails, the loop stops and
		// the body keeps only the pairs copied before it.
		try {
			for (Iterator<String> it = request.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				Object value = request.get(key);
				temp.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String requestData = temp.toString();
		params.put("requestData", requestData);
		return params;
	}

	/**
	 * 请求静态数组数据访问url
	 * @param requestCode
	 * @return
	 */
	public static <T> Hashtable<String, Object> getRequestByHashtable(String requestCode){
		// At least one addHashtable call must have run since the last clear, because this passes
		// the static table straight to the loop above.
		return getRequestByHashtable(requestCode, params);
	}

	/**
	 * 添加需要请求的参数
	 * @param key
	 * @param value
	 */
	public static void addHashtable(String key, Object value){
		// The table is created lazily on the first add after start-up or after clear.
		if (params == null) {
			params = new Hashtable<String, Object>();
		}
		params.put(key, value);
	}

	/**
	 * 清除请求参数
	 */
	public static void clear(){
		if (params != null) {
			// Clearing and then dropping the table means the next addHashtable starts from a new,
			// empty one.
			params.clear();
			params = null;
		}
	}
}
