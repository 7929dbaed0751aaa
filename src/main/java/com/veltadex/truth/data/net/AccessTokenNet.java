/*
 * Fetches an AccessToken with a GET request that carries the login token from Globle.loginInfo,
 * and parses the reply with AccessTokenJson.
 */
package com.veltadex.truth.data.net;

import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.entity.AccessToken;
import com.veltadex.truth.data.json.AccessTokenJson;
import com.veltadex.truth.util.WebUtil;

public class AccessTokenNet {
	public static AccessToken load() {
		// The millisecond time parameter gives each request a distinct URL.
		String url = "https://apis.askapp.example/external_access_token.json"+"?access_token="+Globle.loginInfo.getAccess_token()+"&time="+System.currentTimeMillis();
		String jsonStr = WebUtil.doGet(url);
		return AccessTokenJson.parse(jsonStr);
	}
}
