/*
 * Builds a User from a checked response string or from an object. The keys ukey, nickname, gender,
 * title, title_authorized and avatar.avatar_160 are all required.
 */
package com.veltadex.truth.data.json;

import com.veltadex.truth.data.entity.User;
import com.veltadex.truth.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJson {
	
	public static User parse(String jsonStr) {
		User ret = null;
		JSONObject result = JsonUtil.checkOK4Object(jsonStr);
		if(result!=null) {
			ret = parse(result);
		}
		return ret;
	}

	public static User parse(JSONObject result) {
		User ret = null;
		try {
			// Any missing or mistyped key is logged and null is returned, never a partly filled
			// User.
			String ukey = result.getString("ukey");
			String nickname = result.getString("nickname");
			String gender = result.getString("gender");
			String avatarStr = result.getJSONObject("avatar").getString("avatar_160");
			String title = result.getString("title");
			String titleAuthorized = result.getString("title_authorized");
			ret = new User(ukey, nickname, gender, avatarStr,title,titleAuthorized);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
