/*
 * Exercises AskActivity against the stub server. It covers the similar titles that appear while
 * typing, opening one of them, a submit that puts the new question first in the personal list, and
 * a refused submit. It also covers the alert at 100 characters, a camera photo uploaded and
 * embedded in the content, and voice text appended to the field. The helpers reach the screen from
 * the signed-in main screen, submit by tapping, and read the first followed question back through
 * the personal list's adapter.
 */
package com.veltadex.truth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.veltadex.truth.activity.AskActivity;
import com.veltadex.truth.activity.PersonalActivity;
import com.veltadex.truth.activity.QuestionActivity;
import com.veltadex.truth.activity.R;
import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.data.entity.Similar;
import com.veltadex.truth.util.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6, 7 and 8: asking a question, with a photo or by voice. */
public class AskTest extends AppTest {

	/**
	 * The main screen's btn_text is the way into AskActivity for a signed-in user.
	 */
	private AskActivity ask() throws Exception {
		signIn("u1").findViewById(R.id.btn_text).performClick();
		return next();
	}

	/**
	 * tap sends touch events and then settles, so the submit thread finishes before next reads the
	 * started activity.
	 */
	private static PersonalActivity submit(AskActivity ask, String title) {
		((EditText) ask.findViewById(R.id.etask)).setText(title);
		tap(ask.findViewById(R.id.ask_ivsubmit));
		return next();
	}

	/**
	 * Item 0 of the personal list is where a freshly submitted question is expected to appear.
	 */
	private static Question firstFollowed(PersonalActivity personal) {
		return (Question) ((ListView) personal.findViewById(R.id.indiv_listview)).getAdapter().getItem(0);
	}

	@Test
	public void typingListsSimilarQuestionsAndSubmitCreatesTheQuestion() throws Exception {
		AskActivity ask = ask();
		((EditText) ask.findViewById(R.id.etask)).setText("方舟子靠谱吗");
		// Settling lets any work the typing started finish, and lets its results reach the list.
		settle();
		ListView similar = (ListView) ask.findViewById(R.id.lv);
		assertEquals("方舟子说的打假都靠谱吗？", ((Similar) similar.getAdapter().getItem(0)).getTitle());
		assertEquals(View.VISIBLE, ask.findViewById(R.id.tv_tishi).getVisibility());
		// Clicking a similar title should start QuestionActivity with that title's id in the
		// QuestionId extra it reads.
		shadowOf(similar).performItemClick(0);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(QuestionActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(295542, open.getIntExtra("QuestionId", 0));

		PersonalActivity personal = submit(ask, "月亮为什么跟着人走？");
		assertEquals("提交问题成功", ShadowToast.getTextOfLatestToast());
		assertEquals("月亮为什么跟着人走？", firstFollowed(personal).getTitle());
	}

	@Test
	public void aSubmitTheServerRefusesToastsAndStays() throws Exception {
		AskActivity ask = ask();
		((EditText) ask.findViewById(R.id.etask)).setText("   ");
		tap(ask.findViewById(R.id.ask_ivsubmit));
		assertEquals("提交问题失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ask.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theLengthAlertComesAtOneHundredCharactersOnceAfterAReturn() throws Exception {
		signIn("u1");
		// Going through pause, stop, restart and resume checks that returning to the screen does
		// not make the alert show twice.
		AskActivity ask = Robolectric.buildActivity(AskActivity.class).setup().pause().stop().restart().resume().get();
		EditText edit = (EditText) ask.findViewById(R.id.etask);
		edit.setText(new String(new char[99]).replace('\0', '问'));
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		edit.append("问问");
		settle();
		// 99 characters plus two appended ones ends at 100, so the field stops at 100 characters.
		assertEquals(100, edit.length());
		assertEquals("你的问题太长了，精简一点吧", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Exactly one dialog shown means the alert fired once, not once per lifecycle pass.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aPhotoIsUploadedAndItsUrlGoesIntoTheQuestion() throws Exception {
		AskActivity ask = ask();
		tap(ask.findViewById(R.id.ask_ibphoto));
		// The photo button starts a camera request for a result. The test answers with an 8x8
		// bitmap in the "data" extra, as a camera app would.
		Intent camera = shadowOf(ask).getNextStartedActivityForResult().intent;
		Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(ask).receiveResult(camera, Activity.RESULT_OK, picture);
		File photo = new File(Globle.SDCARDPATH + "photo.jpg");
		assertTrue(photo.exists());

		PersonalActivity personal = submit(ask, "这张图里是什么？");
		// The whole content must be one [image]url[/image] block, and the group captures the url.
		Matcher image = Pattern.compile("\\[image\\](.+)\\[/image\\]").matcher(firstFollowed(personal).getContent());
		assertTrue(image.matches());
		File uploaded = new File(Globle.SDCARDPATH + "uploaded.jpg");
		assertTrue(FileUtil.downloadFileFromURL(uploaded.getPath(), image.group(1)));
		// Downloading the url and matching its bytes against the local photo proves that the
		// uploaded file is the one that was sent.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(uploaded.toPath()));
	}

	@Test
	public void voiceInputIsAppendedToTheQuestion() throws Exception {
		AskActivity ask = ask();
		EditText edit = (EditText) ask.findViewById(R.id.etask);
		edit.setText("水");
		ask.findViewById(R.id.voiceBtn).performClick();
		Dialog recognizer = ShadowDialog.getLatestDialog();
		// The test reads the recognizer dialog's panel as an EditText at index 0 and a confirming
		// view at index 1.
		ViewGroup panel = (ViewGroup) ((ViewGroup) recognizer.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) panel.getChildAt(0)).setText("能烧开吗");
		panel.getChildAt(1).performClick();
		// The recognized text is added after the existing "水" rather than replacing it, and
		// confirming closes the dialog.
		assertEquals("水能烧开吗", edit.getText().toString());
		assertFalse(recognizer.isShowing());
	}
}
