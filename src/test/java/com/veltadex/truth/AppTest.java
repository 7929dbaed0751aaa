package com.veltadex.truth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltadex.truth.activity.LoginActivity;
import com.veltadex.truth.activity.MainActivity;
import com.veltadex.truth.activity.R;
import com.veltadex.truth.config.Globle;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * The host's part for the tests: a fresh app process against a fresh stub server, with an SD card.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static final ProxySelector PROXIES = ProxySelector.getDefault();

	@Before
	public void freshStart() {
		StubServer.start();
		ProxySelector.setDefault(PROXIES);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		delete(new File(Globle.SDCARDPATH));
		Globle.loginInfo = null;
		Globle.ISLOGIN = false;
		Globle.dailyRecommend = null;
		Globle.exAccessToken = null;
		Globle.changeQuestionIds.clear();
		MainActivity.changesMap.clear();
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Calls the hook on the app's own thread as each of its URL connections opens. */
	public static void beforeConnect(final Callable<?> hook) {
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				try {
					hook.call();
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	/** Starts the activity that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> type) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Follows the last screen change that the app asked for. */
	public static <T extends Activity> T next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity was started");
		}
		return launch(intent);
	}

	/** Lets the app's own threads finish and the main thread handle what they posted. */
	public static void settle() {
		try {
			for (int quiet = 0; quiet < 2; ) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
				quiet++;
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if (isAppThread(thread)) {
						thread.join(20000);
						quiet = 0;
					}
				}
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** A finger down and up on the view. */
	public static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		settle();
	}

	/** The back key pressed and released. */
	public static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean isAppThread(Thread thread) {
		if (thread == Thread.currentThread()) {
			return false;
		}
		if (thread.getClass().getName().startsWith("com.veltadex")) {
			return true;
		}
		for (StackTraceElement frame : thread.getStackTrace()) {
			if (frame.getClassName().startsWith("com.veltadex")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Signs in as the seeded user through LoginActivity, playing the WebView's part: the sign-in
	 * page's redirect is handed to the app's WebViewClient. Returns the MainActivity it opens.
	 */
	public static MainActivity signIn(String ukey) throws Exception {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.btn_login).performClick();
		LoginActivity login = next();
		WebView webView = (WebView) login.findViewById(R.id.webview_login);
		URL page = new URL(shadowOf(webView).getLastLoadedUrl() + "&user=" + ukey);
		HttpURLConnection conn = (HttpURLConnection) page.openConnection();
		conn.setInstanceFollowRedirects(false);
		String redirect = conn.getHeaderField("Location");
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
		settle();
		return next();
	}
}
