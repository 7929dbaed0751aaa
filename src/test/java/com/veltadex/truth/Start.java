package com.veltadex.truth;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.veltadex.truth.activity.LanuchActivity;
import com.veltadex.truth.activity.MainActivity;
import com.veltadex.truth.activity.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host, Robolectric (not a test): with the stub server up and an SD card
 * mounted, it launches LanuchActivity and lets the app go on through the splash and the guide to
 * MainActivity, prints the main screen's texts and saves a picture of it as target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		launch(LanuchActivity.class);
		Thread.sleep(1500); // the splash's one second
		Activity guide = next();
		if (!guide.isFinishing()) {
			guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		}
		MainActivity main = next();
		System.out.println("daily question: " + text(main, R.id.tv_tuijian).trim());
		System.out.println("login button: " + text(main, R.id.btn_login));

		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("main screen: target/main-screen.png");
	}
}
