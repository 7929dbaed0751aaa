/*
 * Robolectric tests of PersonalActivity. It shows the signed-in user's nickname, tag and avatar
 * and lists the followed questions, marking a changed one with a count that a tap clears. Its
 * buttons lead to MoreActivity and back to MainActivity. The second test changes the login's ukey
 * to one with no stored user and still expects MoreActivity to open, with its exit button text.
 */
package com.veltadex.truth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltadex.truth.activity.MainActivity;
import com.veltadex.truth.activity.MoreActivity;
import com.veltadex.truth.activity.PersonalActivity;
import com.veltadex.truth.activity.QuestionActivity;
import com.veltadex.truth.activity.R;
import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.dao.QuestionDAO;
import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.data.net.QuestionNet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 9: the personal page. */
public class PersonalTest extends AppTest {

	@Test
	public void showsTheUserAndTheFollowedQuestionsAndATapClearsTheMark() throws Exception {
		signIn("u1");
		Question stale = QuestionNet.findById(317312);
		// The followed question is stored with an answer count of 1 before MainActivity launches,
		// and the list's first row is then expected to show a visible mark reading 2.
		stale.setAnswerCount("1");
		stale.follow();
		QuestionDAO questionDAO = new QuestionDAO(RuntimeEnvironment.getApplication());
		questionDAO.follow(stale);
		launch(MainActivity.class).findViewById(R.id.btn_login).performClick();

		PersonalActivity personal = next();
		assertEquals("真相帝", text(personal, R.id.tv_nicheng));
		assertEquals("科普作者", text(personal, R.id.tv_tag));
		assertNotNull(personal.findViewById(R.id.iv_touxiang).getBackground());
		ListView list = (ListView) personal.findViewById(R.id.indiv_listview);
		// populateItems lays out the ListView's rows so that getChildAt(0) exists.
		shadowOf(list).populateItems();
		View mark = list.getChildAt(0).findViewById(R.id.count_btn);
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals("2", ((TextView) mark).getText().toString());

		shadowOf(list).performItemClick(0);
		// The click alone already empties the static list, before QuestionActivity is taken with
		// next().
		assertTrue(Globle.changeQuestionIds.isEmpty());
		QuestionActivity page = next();
		back(page);
		personal = next();
		personal.findViewById(R.id.indiv_login_more).performClick();
		assertEquals(MoreActivity.class, next().getClass());
		personal = launch(PersonalActivity.class);
		personal.findViewById(R.id.indiv_back).performClick();
		assertEquals(MainActivity.class, next().getClass());
	}

	@Test
	public void moreOpensWhenNoUserIsStoredForTheLogin() throws Exception {
		signIn("u1");
		Globle.loginInfo.setUkey("u9");
		launch(PersonalActivity.class).findViewById(R.id.indiv_login_more).performClick();
		assertEquals("退出帐号 ", text(next(), R.id.btn_exit));
	}
}
