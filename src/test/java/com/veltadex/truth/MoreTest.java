/*
 * Robolectric tests of MoreActivity, reached by signing in, tapping MainActivity's login button
 * and then the personal page's more button. They cover the update check with no newer release and
 * the download of a newer one, which is expected to end with the file deleted and no activity
 * started. They also cover cancelling that download with back, and the guide overlay and About
 * screen.
 */
package com.veltadex.truth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.veltadex.truth.activity.AboutActivity;
import com.veltadex.truth.activity.MainActivity;
import com.veltadex.truth.activity.MoreActivity;
import com.veltadex.truth.activity.R;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 14 and 15: the update, the guide overlay and About. */
public class MoreTest extends AppTest {

	/**
	 * Each next() takes the activity the previous click started, so the order of the two clicks
	 * matters.
	 */
	private static MoreActivity more() throws Exception {
		signIn("u1").findViewById(R.id.btn_login).performClick();
		next().findViewById(R.id.indiv_login_more).performClick();
		return next();
	}

	@Test
	public void withNoNewerVersionItSaysSo() throws Exception {
		// With the release version set to 1.0 before the check, it must only toast and leave the
		// update row clickable.
		StubServer.releaseVersion = "1.0";
		MoreActivity more = more();
		more.findViewById(R.id.layout_update).performClick();
		settle();
		assertEquals("您安装的已是最新版本", ShadowToast.getTextOfLatestToast());
		assertTrue(more.findViewById(R.id.layout_update).isClickable());
	}

	@Test
	public void aNewerVersionIsDownloadedAndDeletedWhenItsSignatureIsWrong() throws Exception {
		MoreActivity more = more();
		more.findViewById(R.id.layout_update).performClick();
		settle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		// Progress at 100 shows the whole download arrived; even so, no newVersion.apk may remain
		// in the files directory and no activity may start.
		assertEquals(100, ((ProgressBar) download.findViewById(R.id.progress)).getProgress());
		assertFalse(download.isShowing());
		assertFalse(new File(more.getFilesDir(), "newVersion.apk").exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void backOnTheDownloadStopsIt() throws Exception {
		MoreActivity more = more();
		more.findViewById(R.id.layout_update).performClick();
		settle();
		CountDownLatch backPressed = new CountDownLatch(1);
		// The hook waits on the latch for up to 5 s, so the download cannot go on until back has
		// been pressed; the latch is released only after the back press has been idled.
		beforeConnect(() -> backPressed.await(5, TimeUnit.SECONDS));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling only the main looper shows the download dialog while the held download stays
		// blocked.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		download.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		backPressed.countDown();
		settle();
		assertFalse(download.isShowing());
		// Progress 0 shows the cancelled download never reported any bytes.
		assertEquals(0, ((ProgressBar) download.findViewById(R.id.progress)).getProgress());
	}

	@Test
	public void theGuideOverlayAndAboutOpenAndClose() throws Exception {
		more().findViewById(R.id.layout_zhinan).performClick();
		MainActivity main = next();
		View guide = main.findViewById(R.id.iv_newzhinan);
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());

		// Launched directly with the ukey extra, MoreActivity opens About without going through
		// the sign-in path.
		MoreActivity more = launch(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("ukey", "u1"));
		more.findViewById(R.id.layout_about).performClick();
		AboutActivity about = next();
		about.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(MoreActivity.class, next().getClass());
		about = launch(AboutActivity.class);
		back(about);
		assertEquals(MoreActivity.class, next().getClass());
	}
}
