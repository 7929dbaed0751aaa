package com.veltadex.truth.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's envelope: {"ok": true, "result": ...} or {"ok": false, ...}.
 */
public class JsonUtil {

	/**
	 * The parsed envelope when the text is JSON and ok is true; null otherwise.
	 */
	private static JSONObject checkOK(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(jsonStr);
			return json.optBoolean("ok") ? json : null;
		} catch (JSONException e) {
			return null;
		}
	}

	public static boolean checkOK4None(String jsonStr) {
		return checkOK(jsonStr) != null;
	}

	/**
	 * The result as an object; null when not ok or the result is no object.
	 */
	public static JSONObject checkOK4Object(String jsonStr) {
		JSONObject json = checkOK(jsonStr);
		return json == null ? null : json.optJSONObject("result");
	}

	/**
	 * The result as an array; null when not ok or the result is no array.
	 */
	public static JSONArray checkOK4Array(String jsonStr) {
		JSONObject json = checkOK(jsonStr);
		return json == null ? null : json.optJSONArray("result");
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		return json.optJSONObject(key);
	}

	/**
	 * Null for a missing or null value; numbers come back as their text.
	 */
	public static String getString(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}
}
