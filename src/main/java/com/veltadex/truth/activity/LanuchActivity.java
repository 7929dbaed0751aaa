/*
 * Launch screen. If Globle.loginInfo is already set, the activity finishes at once and shows
 * nothing. Otherwise it shows the launch layout and, after 1000 ms, opens GuideActivity and
 * finishes. onDestroy cancels the timer, so leaving the screen early does not lead on to the
 * guide.
 */
package com.veltadex.truth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.veltadex.truth.config.Globle;

import java.util.Timer;
import java.util.TimerTask;

public class LanuchActivity extends Activity {
	private Timer timer;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On this path timer stays null, which is why onDestroy checks for null.
		if(Globle.loginInfo != null){
			this.finish();
		}else{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lanuchactivity);

		// 1秒后跳转到引导界面
		timer = new Timer(); // 使用timertask来完成
		TimerTask tast = new TimerTask() { // 指示要执行什么任务，也就是主要工作的代码
			// Runs on the Timer's background thread, not the main thread.
			public void run() {
				Intent intentGuideActivity = new Intent(LanuchActivity.this,
						GuideActivity.class);
				startActivity(intentGuideActivity);
				overridePendingTransition(R.anim.enter, R.anim.exit);
				finish();
			}
		};
		timer.schedule(tast, 1000);
	  }
	}

	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	// 离开启动页时取消计时，引导界面不再打开，计时线程随之结束
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

}
