/*
 * Turns a JSON response text into a result by reading its "data" member. That result is either the
 * whole object mapped by Gson, one string field, or the "rows" array converted by
 * ObjectUtil.jsonArrayToList. Parse errors are printed, not thrown, so callers get null, "" or the
 * list helper's result for a null array.
 */
package com.draratra.eshangle.parse;

import com.google.gson.Gson;
import com.draratra.framework.util.ObjectUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Core返回数据解析（Activity，Object）</p>
 *
 */
public class ParseResponse {
	/**
	 * 返回对象
	 * @param jsonData
	 * @param type
	 * @return
	 */
	public static <T> T getRespObj(String jsonData, Class<T> type){
		JSONObject json = null;
		try {
			json = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		// optJSONObject gives null when "data" is missing or is not an object, and that case
		// returns null.
		JSONObject dataJson = json.optJSONObject("data");
		if (dataJson == null) {
			return null;
		}
		Gson gson = new Gson();
		T t = gson.fromJson(dataJson.toString(), type);
		return t;
	}

	/**
	 * 返回字符串
	 * @param jsonData
	 * @param reqCode
	 * @return
	 */
	public static String getRespString(String jsonData, String reqCode){
		// Starts as "", so a failure such as a missing "data" or reqCode member returns the empty
		// string.
		String string = "";
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONObject dataJson = json.getJSONObject("data");
			string = dataJson.getString(reqCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * 返回列表
	 * @param jsonData
	 * @param type
	 * @return
	 */
	public static <T> List<T> getRespList(String jsonData, Class<T> type){
		JSONObject json=null;
		JSONArray array = null;
		try {
			json = new JSONObject(jsonData);
			// After a failed parse or a "data" that is not an object, array stays null and is
			// still passed on. A missing "rows" also leaves it null.
			array = json.getJSONObject("data").optJSONArray("rows");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ObjectUtil.jsonArrayToList(array, type);
	}
}
