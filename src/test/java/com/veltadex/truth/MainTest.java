/*
 * Robolectric tests of MainActivity. They cover loading the daily question, first from the server
 * and then from the database once StubServer is stopped, and what it shows without external
 * storage or a network. They also cover how the failure dialog's button finishes the activity, how
 * changed followed questions are detected and counted, the guest path into AnswerActivity and
 * LoginActivity, and the exit panel on the back key. Each test reads state that MainActivity
 * leaves in Globle's and MainActivity's static fields and in the DAOs.
 */
package com.veltadex.truth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import com.veltadex.truth.activity.AnswerActivity;
import com.veltadex.truth.activity.LoginActivity;
import com.veltadex.truth.activity.MainActivity;
import com.veltadex.truth.activity.R;
import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.dao.AnswerDAO;
import com.veltadex.truth.data.dao.QuestionDAO;
import com.veltadex.truth.data.entity.Answer;
import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.data.net.AnswerNet;
import com.veltadex.truth.data.net.QuestionNet;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 2, 3, 4 and 16: the main screen. */
public class MainTest extends AppTest {

	@Test
	public void dailyRecommendComesFromTheServerThenFromTheDatabase() {
		MainActivity main = launch(MainActivity.class);
		// Globle.dailyRecommend is static state filled during launch; the title view shows it with
		// four leading spaces, as the expected text shows.
		Question daily = Globle.dailyRecommend;
		assertEquals("    " + daily.getTitle(), text(main, R.id.tv_tuijian));
		// The first launch must also have stored the question, at least one of its answers and a
		// non-empty picture file at getQimgeLocalPath().
		Question stored = new QuestionDAO(main).findOneById(daily.getQuestionId());
		assertEquals(daily.getTitle(), stored.getTitle());
		assertFalse(new AnswerDAO(main).findByQuestionId(daily.getQuestionId()).isEmpty());
		assertTrue(new File(daily.getQimgeLocalPath()).length() > 0);

		StubServer.stop();
		// Clearing the static field makes the second launch fill it again; with the server stopped
		// the same title can then only come from the database, and no error dialog may appear.
		Globle.dailyRecommend = null;
		MainActivity again = launch(MainActivity.class);
		assertEquals(daily.getTitle(), Globle.dailyRecommend.getTitle());
		assertEquals("    " + daily.getTitle(), text(again, R.id.tv_tuijian));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withoutAnSdCardItSaysSo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		launch(MainActivity.class);
		assertEquals("请正确挂载加载sd卡", ShadowToast.getTextOfLatestToast());
		// Besides the toast, no daily question is loaded when storage is missing.
		assertNull(Globle.dailyRecommend);
	}

	@Test
	public void withoutANetworkItSaysSo() {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// A null active network means no connection at all.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch(MainActivity.class);
		assertEquals("网络连接失败，请检查网络再试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aServerThatIsDownGivesTheNetworkMessage() {
		StubServer.stop();
		MainActivity main = launch(MainActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络连接失败，请检查网络再试", shadowOf(dialog).getMessage());
		assertTrue(dialog.isShowing());
		assertFalse(main.isFinishing());
		// The dialog alone does not finish the activity; only its positive button is expected to,
		// once settle() has run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void changedFollowedQuestionsAreUpdatedAndCounted() throws Exception {
		signIn("u1");
		QuestionDAO questionDAO = new QuestionDAO(org.robolectric.RuntimeEnvironment.getApplication());
		AnswerDAO answerDAO = new AnswerDAO(org.robolectric.RuntimeEnvironment.getApplication());
		// one followed question has fewer answers here than on the server, one has a stale answer
		Question fewer = QuestionNet.findById(317312);
		fewer.setAnswerCount("0");
		Question more = QuestionNet.findById(301208);
		more.setAnswerCount("9");
		for (Question q : new Question[] { fewer, more }) {
			q.follow();
			questionDAO.follow(q);
		}
		ArrayList<Answer> kept = AnswerNet.findById(301208);
		for (Answer answer : kept) {
			answerDAO.insertAnswer(answer);
		}
		// Answer 999999 exists only locally, so after launch the stored answers for 301208 must
		// equal exactly the list kept from the server, without it.
		answerDAO.insertAnswer(new Answer(999999, 301208, "x", "x", "gone", "1", "1"));

		MainActivity main = launch(MainActivity.class);
		// Both followed questions count as changed, and the login button shows that count, 2, as
		// its text.
		assertEquals(2, Globle.changeQuestionIds.size());
		assertEquals("2", text(main, R.id.btn_login));
		assertEquals(AnswerNet.findById(317312), answerDAO.findByQuestionId(317312));
		assertEquals(kept, answerDAO.findByQuestionId(301208));
		// MainActivity.changesMap is static and keyed by question id; 317312, stored with an
		// answer count of 0, is expected to map to 3.
		assertEquals(3, MainActivity.changesMap.get(317312));
	}

	@Test
	public void guestsSeeTheDailyQuestionWithItsFirstAnswer() {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_tuijian).performClick();
		AnswerActivity answer = next();
		Answer first = new AnswerDAO(answer).findByQuestionId(Globle.dailyRecommend.getQuestionId()).get(0);
		assertEquals("    " + Globle.dailyRecommend.getTitle(), text(answer, R.id.tv_tuijian1));
		assertEquals(first.getAuthor(), text(answer, R.id.thename));
		assertEquals(first.getContent(), text(answer, R.id.answer));
		// the picture takes the display's height below the question's height
		int height = answer.getWindowManager().getDefaultDisplay().getHeight() - answer.findViewById(R.id.tv_tuijian1).getHeight();
		// Guards that the question view has a non-zero height; otherwise the next equality would
		// pass with the full display height.
		assertTrue(height < answer.getWindowManager().getDefaultDisplay().getHeight());
		assertEquals(height, answer.findViewById(R.id.imageView1).getLayoutParams().height);

		answer.findViewById(R.id.btn_back).performClick();
		assertEquals(MainActivity.class, next().getClass());
		// Launched alone, without MainActivity before it, AnswerActivity's login button still
		// leads to LoginActivity.
		answer = launch(AnswerActivity.class);
		answer.findViewById(R.id.btn_login).performClick();
		assertEquals(LoginActivity.class, next().getClass());
	}

	@Test
	public void theBackKeyShowsTheExitPanelAndCancelHidesIt() {
		MainActivity main = launch(MainActivity.class);
		View exit = main.findViewById(R.id.exitrelative);
		back(main);
		assertEquals(View.VISIBLE, exit.getVisibility());
		tap(main.findViewById(R.id.main_ibcancel));
		assertEquals(View.INVISIBLE, exit.getVisibility());
		// After cancelling, two more back presses must end with the panel hidden again.
		back(main);
		back(main);
		assertEquals(View.INVISIBLE, exit.getVisibility());
	}
}
