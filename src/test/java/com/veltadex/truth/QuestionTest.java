/*
 * Robolectric tests of QuestionActivity. Opened from the daily question, it shows the question and
 * the server's answers, whose adapter items are maps keyed by author. Its star follows and
 * unfollows a question, which is checked through PersonalActivity's list. Sharing to two targets
 * toasts success for user u1 and failure for u3. open builds the launching intent with the
 * QuestionId, title and from extras, and followed and share are helpers that the tests call after
 * signing in.
 */
package com.veltadex.truth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ListView;

import com.veltadex.truth.activity.MainActivity;
import com.veltadex.truth.activity.PersonalActivity;
import com.veltadex.truth.activity.QuestionActivity;
import com.veltadex.truth.activity.R;
import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.data.net.AnswerNet;
import com.veltadex.truth.data.net.QuestionNet;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10, 11 and 12: the question page, following and sharing. */
public class QuestionTest extends AppTest {

	private static QuestionActivity open(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class);
		intent.putExtra("QuestionId", id);
		intent.putExtra("title", "标题");
		// Every page opened by open() is given PersonalActivity as its origin.
		intent.putExtra("from", "PersonalActivity");
		return launch(intent);
	}

	private static ArrayList<Integer> followed() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// Each call launches a fresh PersonalActivity, so the list reflects what is stored at that
		// moment.
		ListView list = (ListView) launch(PersonalActivity.class).findViewById(R.id.indiv_listview);
		for (int i = 0; i < list.getCount(); i++) {
			// Items here are Question objects, unlike the map items of the answers list.
			ids.add(((Question) list.getAdapter().getItem(i)).getQuestionId());
		}
		return ids;
	}

	@Test
	public void showsTheQuestionAndItsAnswersFromTheServer() throws Exception {
		signIn("u1").findViewById(R.id.tv_tuijian).performClick();
		QuestionActivity page = next();
		int id = Globle.dailyRecommend.getQuestionId();
		assertEquals(Globle.dailyRecommend.getTitle(), text(page, R.id.textjiexi_question));
		assertEquals(QuestionNet.findById(id).getContent(), text(page, R.id.question_foot_tv));
		ListView answers = (ListView) page.findViewById(R.id.questionlistview);
		assertEquals(AnswerNet.findById(id).size(), answers.getCount());
		assertEquals(AnswerNet.findById(id).get(0).getAnthorUser().getNickname(),
				((Map<?, ?>) answers.getAdapter().getItem(0)).get("author"));

		page.findViewById(R.id.question_backBtn).performClick();
		assertEquals(MainActivity.class, next().getClass());
	}

	@Test
	public void theStarFollowsAndUnfollows() throws Exception {
		signIn("u1");
		QuestionActivity page = open(288761);
		ImageButton star = (ImageButton) page.findViewById(R.id.question_starBtn);
		star.performClick();
		settle();
		// Robolectric's shadow records which drawable resource built the image, so the star's
		// state is read from its resource id.
		assertEquals(R.drawable.star_selected, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertTrue(followed().contains(288761));

		star.performClick();
		settle();
		assertEquals(R.drawable.star_unselected, shadowOf(star.getDrawable()).getCreatedFromResId());
		// Comparing with an empty list checks that no other question is followed either, not just
		// that 288761 is gone.
		assertEquals(new ArrayList<Integer>(), followed());
	}

	/**
	 * Each call opens a new page for 317312, so the two shares in one test go through separate
	 * pages.
	 */
	private static String share(int button) {
		QuestionActivity page = open(317312);
		page.findViewById(R.id.question_shareBtn).performClick();
		page.findViewById(button).performClick();
		settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void sharingWithBoundTokensSucceeds() throws Exception {
		signIn("u1");
		assertEquals("分享成功", share(R.id.question_ibxinlang));
		assertEquals("分享成功", share(R.id.queation_ibtengxun));
	}

	@Test
	public void sharingWithoutBoundTokensFails() throws Exception {
		signIn("u3");
		assertEquals("分享失败", share(R.id.question_ibxinlang));
		assertEquals("分享失败", share(R.id.queation_ibtengxun));
	}
}
