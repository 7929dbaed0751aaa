/*
 * Decides on launch whether to show the guide layout, using SharedPreferencesUtil.isFisrtTime.
 * Otherwise it forwards straight to MainActivity from onCreate. A touch-down on the guide calls
 * setFisrtTime and then forwards the same way.
 */
package com.veltadex.truth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import com.veltadex.truth.util.SharedPreferencesUtil;

/**
 * 引导界面：第一次运行时显示引导，点击后进入主页；以后直接进入主页
 */
public class GuideActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SharedPreferencesUtil.isFisrtTime(this)) {
			// Window features must be requested before setContentView, so this call has to come
			// first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.guideactivity);
		} else {
			goMain();
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			SharedPreferencesUtil.setFisrtTime(this);
			goMain();
		}
		return super.onTouchEvent(event);
	}

	private void goMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP together with finish keeps the guide off the back stack, so back from
		// MainActivity never returns here.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}
}
