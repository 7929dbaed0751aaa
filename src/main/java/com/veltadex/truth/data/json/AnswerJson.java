/*
 * Builds Answer lists from a response string or from an already extracted JSONArray. Each element
 * goes through parse, which copies only the keys present and reads a nested author through
 * UserJson.
 */
package com.veltadex.truth.data.json;

import com.veltadex.truth.data.entity.Answer;
import com.veltadex.truth.data.entity.User;
import com.veltadex.truth.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerJson {

	public static ArrayList<Answer> parseArray(String jsonArrayStr) {
		ArrayList<Answer> answers = new ArrayList<Answer>();
		JSONArray result = JsonUtil.checkOK4Array(jsonArrayStr);
		if(result!=null) {
			answers = parseArray(result);
		}
		// Returns an empty list, never null, when the check yields no array.
		return answers;
	}
	
	public static ArrayList<Answer> parseArray(JSONArray jsonArray) {
		ArrayList<Answer> answers = new ArrayList<Answer>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj;
			try {
				jsonObj = jsonArray.getJSONObject(i);
				answers.add(parse(jsonObj));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return answers;
	}
	
	private static Answer parse(JSONObject jsonObj) {
		Answer ret = new Answer();
		try {
			// Each key is optional and checked with has. A value that cannot be read as the needed
			// type throws, which ends parsing at that key but still returns the Answer with the
			// fields set before it.
			if(jsonObj.has("id")) {
				int id = jsonObj.getInt("id");
				ret.setAnswerId(id);
			}
			
			if(jsonObj.has("question_id")) {
				int question_id = jsonObj.getInt("question_id");
				ret.setQuestionId(question_id);
			}
			
			if(jsonObj.has("abstract")) {
				String abstractStr = jsonObj.getString("abstract");
				ret.setAbstractStr(abstractStr);
			}
			
			if(jsonObj.has("date_modified")) {
				String date_modified = jsonObj.getString("date_modified");
				ret.setDateModified(date_modified);
			}
			
			if(jsonObj.has("date_created")) {
				String date_created = jsonObj.getString("date_created");
				ret.setDateCreated(date_created);
			}
			if(jsonObj.has("content")) {
				String content = jsonObj.getString("content");
				ret.setContent(content);		
			}
			if(jsonObj.has("author")) {
				User author = UserJson.parse(jsonObj.getJSONObject("author"));
				// UserJson.parse returns null when any user key is missing, and in that case both
				// author fields become null.
				ret.setAuthor(author != null ? author.getUkey() : null);
				ret.setAuthorUser(author);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
