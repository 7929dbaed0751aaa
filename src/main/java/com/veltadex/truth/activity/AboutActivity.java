/*
 * Sends the user from the About screen to MoreActivity. It reads the ukey from Globle.loginInfo,
 * looks the user up through UserDAO, and passes that user's ukey as the "ukey" extra. The back-key
 * handler and the touch handler run the same steps: start MoreActivity with CLEAR_TOP, finish this
 * screen, then apply the item transition.
 */
package com.veltadex.truth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.dao.UserDAO;
import com.veltadex.truth.data.entity.User;

/**
 * About screen: the hardware back key or any touch-down on the screen opens MoreActivity for the
 * logged-in user.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutactivity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first key-down of a back press counts (repeat count 0), so holding the key does
		// not start MoreActivity again and again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			UserDAO dao = new UserDAO(AboutActivity.this);
			User user = dao.findByUkey(Globle.loginInfo.getUkey());
			Intent intent = new Intent(AboutActivity.this, MoreActivity.class);
			// With CLEAR_TOP, if MoreActivity is already in the task, the activities above it are
			// cleared and that instance is reused rather than stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ukey", user.getUkey());
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.enter_item, R.anim.exit_item);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Any ACTION_DOWN counts, wherever the user touches.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			UserDAO dao = new UserDAO(AboutActivity.this);
			User user = dao.findByUkey(Globle.loginInfo.getUkey());
			Intent intent = new Intent(AboutActivity.this, MoreActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ukey", user.getUkey());
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.enter_item, R.anim.exit_item);

		}
		// The event still goes to super, and super's result is returned even after MoreActivity
		// has been started.
		return super.onTouchEvent(event);
	}

}
