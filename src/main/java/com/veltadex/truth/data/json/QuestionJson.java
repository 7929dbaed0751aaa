/*
 * Parses questions from a response string, from an array of them, or from a daily recommendation
 * that bundles a question, an image and its answers. Every path ends in parse(JSONObject), which
 * reads the author through UserJson and stamps each question with the ukey from Globle.loginInfo.
 * That login info must therefore be non-null before any call.
 */
package com.veltadex.truth.data.json;

import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.entity.Answer;
import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.data.entity.User;
import com.veltadex.truth.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionJson {

	public static ArrayList<Question> parseArray(String jsonStr,String[] fields) {
		ArrayList<Question> ret = new ArrayList<Question>();
		JSONArray result = JsonUtil.checkOK4Array(jsonStr);
		if(result!=null) {
			for (int i = 0; i < result.length(); i++) {
				try {
					JSONObject jsonObj = result.getJSONObject(i);
					// Elements that fail to parse as objects are logged and skipped.
					ret.add(parse(jsonObj));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	
	public static Question parse(String jsonStr) {
		Question ret = null;
		JSONObject result = JsonUtil.checkOK4Object(jsonStr);
		if(result!=null) {
			ret = parse(result);
		}
		return ret;
	}


	public static Question parse(JSONObject jsonObj) {
		Question ret = null;
		// -1 stands for a question with no id key.
		int id = -1;
		try {
			if (jsonObj.has("id")) {
				id = jsonObj.getInt("id");
			}
			String title = JsonUtil.getString(jsonObj, "title");
			String abstractStr = JsonUtil.getString(jsonObj, "abstract");
			String date_created = JsonUtil.getString(jsonObj, "date_created");
			String date_modified = JsonUtil.getString(jsonObj, "date_modified");
			String answer_count = JsonUtil.getString(jsonObj, "answer_count");
			String content = JsonUtil.getString(jsonObj, "content");
			String lock = JsonUtil.getString(jsonObj, "lock");
			
			String ukey = null;
			User author = null;
			if (jsonObj.has("author")) {
				author = UserJson.parse(JsonUtil.getJSONObject(jsonObj, "author"));
				ukey = author != null ? author.getUkey() : null;
			}
			
			// The author's ukey fills the author argument, while isFollowing and qimage start as
			// null. A JSONException, such as an id that is not a number, leaves the method
			// returning null.
			ret = new Question(Globle.loginInfo.getUkey(), id, title, ukey, abstractStr, content, date_created, date_modified, lock, answer_count, null, null);
			ret.setAuthorUser(author);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	public static Question parseDailyRecommend(String jsonStr) {
		Question ret = null;
		JSONObject result = JsonUtil.checkOK4Object(jsonStr);
		if(result!=null) {
			try {

				String image = result.getString("image");
				Question question = parse(result.getJSONObject("question"));
				// The required keys are image, question and answers; if one is missing, the error
				// is logged and the method returns null.
				question.setQimage(image);
				ArrayList<Answer> answers = AnswerJson.parseArray(result.getJSONArray("answers"));
				question.answers = answers;
				
				ret = question;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return ret;
		
	}
}
