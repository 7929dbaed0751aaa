/*
 * Reads url and version from a checked response into a Version; null comes back when the check
 * fails or when either key is missing.
 */
package com.veltadex.truth.data.json;

import com.veltadex.truth.data.entity.Version;
import com.veltadex.truth.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionJson {

	public static Version parse(String jsonStr) {
		Version ret = null;
		JSONObject result = JsonUtil.checkOK4Object(jsonStr);
		if(result!=null) {
			try {
				String url = result.getString("url");
				String version = result.getString("version");
				ret = new Version(url,version);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}	
}
