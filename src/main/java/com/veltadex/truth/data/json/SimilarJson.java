/*
 * Reads a list of question_id and title pairs into Similar objects and returns an empty list when
 * the check fails.
 */
package com.veltadex.truth.data.json;

import com.veltadex.truth.data.entity.Similar;
import com.veltadex.truth.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimilarJson {

	public static ArrayList<Similar> parse(String jsonStr) {
		ArrayList<Similar> ret = new ArrayList<Similar>();
		JSONArray result = JsonUtil.checkOK4Array(jsonStr);
		if(result!=null) {
			try {
				// The try surrounds the whole loop, so one bad element stops parsing; items read
				// before it stay in the list.
				for (int i = 0; i < result.length(); i++) {
					JSONObject obj = result.getJSONObject(i);
					int id = obj.getInt("question_id");
					String title = obj.getString("title");
					ret.add(new Similar(id, title));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}	
}
