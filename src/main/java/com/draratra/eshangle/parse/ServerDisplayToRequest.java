/*
 * Builds the same requestCode/requestData tables as the per-call methods of ParseRequest, but
 * turns objects into JSON through ObjectTranslatorUtils. It holds no static state, so each result
 * depends only on the arguments of that call.
 */
package com.draratra.eshangle.parse;

import com.draratra.framework.util.ObjectTranslatorUtils;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>请求数据解析（Activity，Entity，Object）</p>
 *
 */
public class ServerDisplayToRequest {

	/**
	 * 将Object对象转换成为Hashtable，请求访问url（包含对象转换参数）
	 * @param requestCode
	 * @param t 参数对象
	 * @return
	 */
	public static <T> Hashtable<String, Object> getRequestByObj(String requestCode, T t){
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("requestCode", requestCode);
		// The cast requires object2Json to give a JSONObject; any other result throws
		// ClassCastException.
		JSONObject temp = (JSONObject) ObjectTranslatorUtils.object2Json(t);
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
		// If put throws, the error is printed and requestData becomes "{}".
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
	 * Copies every pair of request into one JSON object whose text becomes requestData, so request
	 * must be non-null. Example: a table holding a=1 and b="x" gives requestData like
	 * {"a":1,"b":"x"}, in the table's iteration order. A failing put stops the copy partway
	 * through.
	 */
	public static <T> Hashtable<String, Object> getRequestByHashtable(String requestCode, Hashtable<String, Object> request){
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("requestCode", requestCode);
		JSONObject temp = new JSONObject();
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
	
}
