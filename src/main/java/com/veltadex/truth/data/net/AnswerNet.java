/*
 * Reads the answers to one question with GET requests and turns each JSON reply into a list of
 * Answer through AnswerJson.parseArray. The ordered helpers pass a fixed sort key to findBy or
 * findSimpleBy. Those two build the same query, except that findSimpleBy also asks for only the
 * id, content and author fields.
 */
package com.veltadex.truth.data.net;

import com.veltadex.truth.data.entity.Answer;
import com.veltadex.truth.data.json.AnswerJson;
import com.veltadex.truth.util.WebUtil;

import java.util.ArrayList;

public class AnswerNet {
	public static ArrayList<Answer> findById(int questionid) {
		String url = "http://apis.askapp.example/answer.json"
				+ "?question_id=" + questionid;
		String jsonStr = WebUtil.doGet(url);
		return AnswerJson.parseArray(jsonStr);
	}

	public static ArrayList<Answer> findOrderByDateCreated(int questionid,
			int offset, int limit) {
		return findBy(questionid, offset, limit, "date_created");
	}

	public static ArrayList<Answer> findOrderByVotesCount(int questionid,
			int offset, int limit) {
		return findBy(questionid, offset, limit, "votes_count");
	}

	/**
	 * orderby is appended unencoded. For example, questionid 5, offset 10 and limit 10 give
	 * question_id=5&offset=10&limit=10&order_by=date_created.
	 */
	public static ArrayList<Answer> findBy(int questionid, int offset,
			int limit, String orderby) {
		String url = "http://apis.askapp.example/answer.json"
				+ "?question_id=" + questionid;
		url += "&offset=" + offset;
		url += "&limit=" + limit;
		url += "&order_by=" + orderby;
		String jsonStr = WebUtil.doGet(url);
		return AnswerJson.parseArray(jsonStr);
	}

	public static ArrayList<Answer> findSimpleOrderbyDateCreated(
			int questionid, int offset, int limit) {
		return findSimpleBy(questionid, offset, limit, "date_created");
	}

	public static ArrayList<Answer> findSimpleBy(int questionid, int offset,
			int limit, String orderby) {
		String url = "http://apis.askapp.example/answer.json"
				+ "?question_id=" + questionid;
		url += "&offset=" + offset;
		url += "&limit=" + limit;
		url += "&order_by=" + orderby;
		// The field key is repeated once for each field, so the three fields go in one query.
		url += "&field=id&field=content&field=author";
		String jsonStr = WebUtil.doGet(url);
		return AnswerJson.parseArray(jsonStr);
	}
}
