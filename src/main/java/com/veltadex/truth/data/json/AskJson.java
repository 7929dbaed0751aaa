/*
 * Extracts the url string from a checked response; null comes back when the check fails or when
 * the key is absent or unreadable.
 */
package com.veltadex.truth.data.json;

import com.veltadex.truth.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AskJson {
	
	public static String parse(String jsonStr) {
		String ret = null;
		JSONObject result = JsonUtil.checkOK4Object(jsonStr);
		if(result!=null) {
			ret = parse(result);
		}
		return ret;
	}

	public static String parse(JSONObject result) {
		String ret = null;
		try {
			ret = result.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
