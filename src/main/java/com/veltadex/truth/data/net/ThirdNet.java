/*
 * Shares a question to outside services with the tokens in Globle.exAccessToken. shareQQ posts the
 * question's link, title and share text to the QQ share endpoint. shareWeibo posts the share text
 * as a Weibo status. shareRenren returns false without any request. Success is judged by a
 * substring in the reply body, not by parsing it.
 */
package com.veltadex.truth.data.net;

import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.util.WebUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ThirdNet {
	public static boolean shareRenren(Question q) {
		return false;
	}

	public static boolean shareQQ(Question q) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("access_token",
				Globle.exAccessToken.getQq()));
		params.add(new BasicNameValuePair("oauth_consumer_key", "YOUR_QQ_APP_ID"));
		params.add(new BasicNameValuePair("openid",
				Globle.exAccessToken.getQqUser_id()));
		params.add(new BasicNameValuePair("comment", q.getShareInfo()));
		params.add(new BasicNameValuePair("url", q.getQuestionUrl()));
		params.add(new BasicNameValuePair("title", q.getTitle()));
		params.add(new BasicNameValuePair("site", "问答网"));
		params.add(new BasicNameValuePair("fromurl", "http://www.askapp.example"));
		String jsonStr = WebUtil.doPost(params,
				"https://graph.qq.com/share/add_share");
		// Any reply that contains "ok" anywhere counts as success, and a null reply counts as
		// failure.
		return (jsonStr == null || !jsonStr.contains("ok")) ? false : true;
	}

	public static boolean shareWeibo(Question q) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("status", q.getShareInfo()));
		params.add(new BasicNameValuePair("access_token",
				Globle.exAccessToken.getWeibo()));
		String jsonStr = WebUtil.doPost(params,
				"https://api.weibo.com/2/statuses/update.json");
		// Looks for reated_at, so a reply with either created_at or Created_at passes.
		return (jsonStr == null || !jsonStr.contains("reated_at")) ? false
				: true;
	}
}
