/*
 * Reads the "data" member of a JSON response as ParseResponse does, but lists go through
 * ObjectTranslatorUtils.jsonArrayToList. getServerObj returns null for unparsable text or a
 * missing or non-object "data". getServerList passes the "rows" array on, or null after any
 * failure.
 */
package com.draratra.eshangle.parse;

import com.google.gson.Gson;
import com.draratra.framework.util.ObjectTranslatorUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>返回解析数据</p>
 *
 */
public class RemoteToServer {
	/**
	 * 服务器->对象
	 * @param jsonData
	 * @param type
	 * @return
	 */
	public static <T> T getServerObj(String jsonData, Class<T> type){
		JSONObject json = null;
		try {
			json = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		JSONObject dataJson = json.optJSONObject("data");
		if (dataJson == null) {
			return null;
		}
		Gson gson = new Gson();
		T t = gson.fromJson(dataJson.toString(), type);
		return t;
	}
	
	/**
	 * 服务器->列表
	 * @param jsonData
	 * @param type
	 * @return
	 */
	public static <T> List<T> getServerList(String jsonData, Class<T> type){
		JSONObject json=null;
		JSONArray array = null;
		try {
			json = new JSONObject(jsonData);
			// getJSONObject throws when "data" is missing, and the catch then leaves array null.
			array = json.getJSONObject("data").optJSONArray("rows");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ObjectTranslatorUtils.jsonArrayToList(array, type);
	}
}
