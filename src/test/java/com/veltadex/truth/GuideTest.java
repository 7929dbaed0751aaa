/*
 * Robolectric tests of the start-up flow. A first run is expected to go from the splash to
 * GuideActivity, then to MainActivity on a touch, and to clear the first-run flag. Backing out of
 * the splash must start nothing, and once the flag is set GuideActivity finishes itself and
 * MainActivity follows at once.
 */
package com.veltadex.truth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;

import com.veltadex.truth.activity.GuideActivity;
import com.veltadex.truth.activity.LanuchActivity;
import com.veltadex.truth.activity.MainActivity;
import com.veltadex.truth.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 1: splash, then the guide on the first run only. */
public class GuideTest extends AppTest {

	@Test
	public void firstRunShowsTheGuideAndATapOpensMain() throws Exception {
		LanuchActivity splash = launch(LanuchActivity.class);
		// A real sleep on the test thread rather than looper idling: the guide is only expected
		// after 1.5 s of wall time.
		Thread.sleep(1500);
		GuideActivity guide = next();
		assertTrue(splash.isFinishing());
		assertFalse(guide.isFinishing());

		guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Activity main = next();
		assertEquals(MainActivity.class, main.getClass());
		// The touch must also have recorded that the first run is over, read back through the same
		// utility that the third test uses to set it.
		assertFalse(SharedPreferencesUtil.isFisrtTime(guide));
	}

	@Test
	public void backDuringTheSplashOpensNoGuide() throws Exception {
		ActivityController<LanuchActivity> splash = Robolectric.buildActivity(LanuchActivity.class).setup();
		back(splash.get());
		// The splash is destroyed before the wait, so nothing may have been started even after the
		// delay has passed.
		splash.pause().stop().destroy();
		Thread.sleep(1500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void laterRunsGoToMainAtOnce() {
		SharedPreferencesUtil.setFisrtTime(RuntimeEnvironment.getApplication());
		GuideActivity guide = launch(GuideActivity.class);
		assertTrue(guide.isFinishing());
		assertEquals(MainActivity.class, next().getClass());
	}
}
