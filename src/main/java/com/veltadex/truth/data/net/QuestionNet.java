/*
 * Wraps the question endpoints. GET calls load the daily pick, one question, several questions or
 * similar titles, and QuestionJson or SimilarJson parses each reply. POST calls follow or unfollow
 * a question for the token in Globle.loginInfo. Most URLs carry the current millisecond time so
 * that repeated calls differ. afterPost parses a reply string that was already fetched.
 */
package com.veltadex.truth.data.net;

import android.content.Context;

import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.data.entity.Similar;
import com.veltadex.truth.data.json.QuestionJson;
import com.veltadex.truth.data.json.SimilarJson;
import com.veltadex.truth.util.JsonUtil;
import com.veltadex.truth.util.WebUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QuestionNet {
	Context context;

	public static Question dailyRecommend() {
		String url = "http://www.askapp.example/app/sft/daily_recommend.json" + "?time="
				+ System.currentTimeMillis();
		String jsonStr = WebUtil.doGet(url);
		return QuestionJson.parseDailyRecommend(jsonStr);
	}

	public static boolean postFollow(String questionid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("question_id", questionid));
		params.add(new BasicNameValuePair("access_token",
				Globle.loginInfo.getAccess_token()));
		String jsonStr = WebUtil.doPost(params, "https://apis.askapp.example/user_following_question/post.json"
				+ "?time=" + System.currentTimeMillis());
		return JsonUtil.checkOK4None(jsonStr);
	}

	/**
	 * Differs from postFollow only in the endpoint path; both report success through
	 * JsonUtil.checkOK4None.
	 */
	public static boolean deleteFollow(String questionid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("question_id", questionid));
		params.add(new BasicNameValuePair("access_token",
				Globle.loginInfo.getAccess_token()));
		String jsonStr = WebUtil.doPost(params,
				"https://apis.askapp.example/user_following_question/delete.json" + "?time="
						+ System.currentTimeMillis());
		return JsonUtil.checkOK4None(jsonStr);
	}

	public static Question findById(int questionid) {
		// The id replaces the QUESTION_ID placeholder, so id 42 gives a path ending in
		// question/42.json.
		String url = "http://apis.askapp.example/question/QUESTION_ID.json".replace("QUESTION_ID", "" + questionid);
		String jsonStr = WebUtil.doGet(url);
		return QuestionJson.parse(jsonStr);
	}

	public static ArrayList<Question> findByIds(ArrayList<Integer> questionids,
			String[] fields) {
		// Each id and field adds key=value& to the query. For example, ids [1,2] and fields
		// [title] end as question_id=1&question_id=2&field=title& with a trailing ampersand.
		String url = "http://apis.askapp.example/question.json" + "?time=" + System.currentTimeMillis() + "&";
		for (Integer id : questionids) {
			url += "question_id=" + id + "&";
		}

		for (String field : fields) {
			url += "field=" + field + "&";
		}

		String jsonStr = WebUtil.doGet(url);
		// The same fields array decides both what is requested and what the parser reads back.
		return QuestionJson.parseArray(jsonStr, fields);
	}

	public static ArrayList<Similar> findSimulars(String title) {
		// The one-argument URLEncoder.encode uses the platform default charset, so non-ASCII
		// titles depend on that setting.
		String newtitle=URLEncoder.encode(title);
		String url = "http://apis.askapp.example/similar_question.json" + "?time=" + System.currentTimeMillis()
				+ "&title=" + newtitle;
		String jsonStr = WebUtil.doGet(url);
		return SimilarJson.parse(jsonStr);
	}
	
	
	public static Question afterPost(String result){
		return QuestionJson.parse(result);
	}
}
