/*
 * getUser puts ukey into the request path and parses the reply with UserJson; login ignores its
 * token and returns an empty string.
 */
package com.veltadex.truth.data.net;

import com.veltadex.truth.data.entity.User;
import com.veltadex.truth.data.json.UserJson;
import com.veltadex.truth.util.WebUtil;

public class UserNet {
	public static String login(String access_token) {
		return "";
	}

	public static User getUser(String ukey) {
		String url="https://apis.askapp.example/user/UKEY.json".replace("UKEY", ukey);
		String jsonStr=WebUtil.doGet(url);
		return UserJson.parse(jsonStr);
	}

}
