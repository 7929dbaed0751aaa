package com.veltadex.truth.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.dao.AnswerDAO;
import com.veltadex.truth.data.dao.QuestionDAO;
import com.veltadex.truth.data.dao.UserDAO;
import com.veltadex.truth.data.entity.Answer;
import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.data.net.QuestionNet;
import com.veltadex.truth.util.FileUtil;

/**
 * Started service that fetches the daily recommended question, stores it, announces it, then stops
 * itself.
 */
public class LoadDailyRecommendService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The fetch runs on its own thread, off the main one; the "recommendService" broadcast goes
		// out there once the fetch, the storing and the image download are over.
		new Thread() {
			public void run() {
				doDailyRecommend();
				Intent intentBC = new Intent();
				intentBC.setAction("recommendService");
				sendBroadcast(intentBC);
				stopSelf();
			}
		}.start();
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Stores the question, its author, each answer and each answer's author, then downloads the
	 * question image; returns only the download result, or false when the fetch fails.
	 */
	private boolean doDailyRecommend(){
		Question question = QuestionNet.dailyRecommend();
		if (question == null) {
			return false;
		}
		Globle.dailyRecommend = question;
		QuestionDAO qDAO = new QuestionDAO(this);
		qDAO.insertQuestion(question);
		UserDAO uDAO = new UserDAO(this);
		uDAO.insertUser(question.getAuthorUser());
		AnswerDAO aDAO = new AnswerDAO(this);
		for (Answer a : question.answers) {
			aDAO.insertAnswer(a);
			uDAO.insertUser(a.getAnthorUser());
		}
		
		String urlimage = question.getQimage();
		String localpath = question.getQimgeLocalPath();
		return FileUtil.downloadFileFromURL(localpath, urlimage);
	}
	
	
}
