/*
 * Robolectric test of LoadDailyRecommendService, started with Robolectric's service controller
 * after MainActivity has loaded a daily question. The service must download the picture again off
 * the calling thread, store the answers' authors and broadcast recommendService. With StubServer
 * stopped, a second start must leave the Globle.dailyRecommend object untouched.
 */
package com.veltadex.truth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veltadex.truth.activity.MainActivity;
import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.dao.UserDAO;
import com.veltadex.truth.data.entity.Answer;
import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.data.net.AnswerNet;
import com.veltadex.truth.service.LoadDailyRecommendService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Job 17: the daily recommendation service, started by intent once the app has run. */
public class ServiceTest extends AppTest {

	@Test
	public void theServiceStoresTheDailyQuestionAndBroadcasts() {
		launch(MainActivity.class);
		Question daily = Globle.dailyRecommend;
		File picture = new File(daily.getQimgeLocalPath());
		// Deleting the picture lets the test see whether the service downloads it again.
		picture.delete();
		List<Answer> answers = AnswerNet.findById(daily.getQuestionId());
		// MainActivity stores the question's author; the service stores the answers' authors too
		assertFalse(authorsStored(answers));

		List<Thread> downloaders = new ArrayList<Thread>();
		// The hook records each thread it runs on, so the test can check that the download did not
		// run on the thread that started the service.
		beforeConnect(() -> downloaders.add(Thread.currentThread()));
		start();
		assertTrue(picture.length() > 0);
		assertFalse(downloaders.isEmpty());
		assertFalse(downloaders.contains(Thread.currentThread()));
		assertTrue(authorsStored(answers));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("recommendService", broadcasts.get(broadcasts.size() - 1).getAction());

		daily = Globle.dailyRecommend;
		StubServer.stop();
		start();
		// assertSame, not assertEquals: the failed load must not even replace the object with an
		// equal copy.
		assertSame(daily, Globle.dailyRecommend);
	}

	private static void start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadDailyRecommendService.class);
		// startCommand(0, 1) calls onStartCommand with no flags and start id 1.
		Robolectric.buildService(LoadDailyRecommendService.class, intent).create().startCommand(0, 1);
		settle();
	}

	private static boolean authorsStored(List<Answer> answers) {
		UserDAO userDAO = new UserDAO(RuntimeEnvironment.getApplication());
		for (Answer answer : answers) {
			if (!userDAO.existByUkey(answer.getAnthorUser().getUkey())) {
				return false;
			}
		}
		return true;
	}
}
