/*
 * Exercises the network helpers from start to finish and logs the results. For each question
 * similar to a fixed title, it loads the question, logs its title and pages through its answers
 * ten at a time by date. When Globle.ISLOGIN is set, it also uploads an image, submits a question
 * wrapping the image result in [img] tags, follows and unfollows one question, and logs the
 * version check.
 */
package com.veltadex.truth.data.net;

import android.util.Log;

import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.entity.Answer;
import com.veltadex.truth.data.entity.Ask;
import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.data.entity.Similar;
import com.veltadex.truth.data.entity.Version;

import java.util.ArrayList;

public class Test {	

	public void test() {
		ArrayList<Similar> similarList = QuestionNet.findSimulars("方舟子");
		for (Similar similar : similarList) {
			Question question = QuestionNet.findById(similar.getId());
			Log.e("---------问题标题：", question.getTitle());
			int offset = 0;
			int limit = 10;
			ArrayList<Answer> list = AnswerNet.findSimpleOrderbyDateCreated(
					question.getQuestionId(), offset, limit);
			for (Answer answer : list) {
				Log.e("--------------------答案内容：", answer.getAbstractStr());
			}
			// A full page means more answers may follow; paging stops at the first short page, for
			// example after pages of 10, 10 and 3.
			while (list.size() == limit) {
				offset += limit;
				// Later pages use the full-field query and log content instead of the abstract.
				list = AnswerNet.findOrderByDateCreated(
						question.getQuestionId(), offset, limit);
				for (Answer answer : list) {
					Log.e("--------------------答案内容：", answer.getContent());
				}
			}
		}
		
		if (Globle.ISLOGIN) {
			String imageUrl=AskNet.uploadImage(Globle.SDCARDPATH+"317312.jpg");
			AskNet.submit(new Ask("测试xxx!@#","[img]"+imageUrl+"[/img]","求真相"));
			QuestionNet.postFollow("295542");
			QuestionNet.deleteFollow("295542");
			Version version= VersionNet.get();
			// A null version is logged as such instead of being dereferenced.
			if(version==null){
				Log.e("Version", "null");
			}else{
				Log.e("VersionUrl", version.getUrl());
				Log.e("VersionV", version.getVersion());
			}
		}
	}


}
