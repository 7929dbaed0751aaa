/*
 * Turns a token response into an AccessToken by reading access_token, expires_in and user_id from
 * optional weibo, qq and renren sub-objects.
 */
package com.veltadex.truth.data.json;

import com.veltadex.truth.data.entity.AccessToken;
import com.veltadex.truth.util.JsonUtil;

import org.json.JSONObject;

public class AccessTokenJson {

	public static AccessToken parse(String jsonStr) {
		AccessToken ret = null;
		JSONObject result = JsonUtil.checkOK4Object(jsonStr);
		// When the checked result is null, the method returns null rather than an empty
		// AccessToken.
		if(result!=null) {
			JSONObject weibo = JsonUtil.getJSONObject(result, "weibo");
			JSONObject qq = JsonUtil.getJSONObject(result, "qq");
			JSONObject renren = JsonUtil.getJSONObject(result, "renren");
			
			String weiboA = null, weiboEx = null,weiboUserid = null;
			// A missing platform object leaves its three values null, so the other platforms still
			// parse.
			if(weibo!=null) {
				weiboA = JsonUtil.getString(weibo, "access_token");
				weiboEx = JsonUtil.getString(weibo, "expires_in");
				weiboUserid = JsonUtil.getString(weibo, "user_id");
			}
			
			String qqA = null, qqEx = null,qqUserid = null;
			if(qq!=null) {
				qqA = JsonUtil.getString(qq, "access_token");
				qqEx = JsonUtil.getString(qq, "expires_in");
				qqUserid = JsonUtil.getString(qq, "user_id");
			}
			
			String renrenA = null, renrenEx = null,renrenUserid = null;
			if(renren!=null) {
				renrenA = JsonUtil.getString(renren, "access_token");
				renrenEx = JsonUtil.getString(renren, "expires_in");
				renrenUserid = JsonUtil.getString(renren, "user_id");
			}
			
			ret = new AccessToken(weiboA,qqA,renrenA,weiboEx,qqEx,renrenEx);
			
			// User ids go in through setters because the constructor has no parameters for them.
			ret.setQqUser_id(qqUserid);
			ret.setRenrenUser_id(renrenUserid);
			ret.setWeiboUser_id(weiboUserid);
		}
		
		return ret;
	}
}
