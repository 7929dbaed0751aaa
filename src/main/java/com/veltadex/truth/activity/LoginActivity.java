/*
 * Shows an OAuth authorization page in a WebView and watches each navigation for a URL containing
 * access_token. When one appears, a LoginInfo built from that URL is saved through LoginInfoDAO
 * and put in Globle.loginInfo. A background thread then fetches the user with UserNet, stores it,
 * and attaches the user key to the daily recommended question. It finally posts to the handler,
 * which sets the logged-in flag and returns to MainActivity. The back button and the back key both
 * return to MainActivity without logging in.
 */
package com.veltadex.truth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.dao.LoginInfoDAO;
import com.veltadex.truth.data.dao.QuestionDAO;
import com.veltadex.truth.data.dao.UserDAO;
import com.veltadex.truth.data.entity.LoginInfo;
import com.veltadex.truth.data.net.UserNet;

/**
 * 登陆界面
 * @说明 登陆后重新跳转到主页
 *
 */
public class LoginActivity extends Activity{

	private WebView webView;//浏览器
	private Button backBtn;//返回按钮
	
	 /**
	  * Created on the main thread, so dispatchMessage runs there. Any message, whatever its
	  * content, marks the app as logged in and leaves. It must therefore only be posted after the
	  * login data has been saved.
	  */
	 Handler handler=new Handler(){
            public void dispatchMessage(Message msg) {
                Globle.ISLOGIN=true;         
                goMain();
            };}
        ;
	
	/**
	 * 初始化界面
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loginactivity);
		webView =(WebView) findViewById(R.id.webview_login);
		// The token comes back inside the redirect URL, and the client set below inspects that
		// URL.
		webView.loadUrl("https://apis.app.example/oauth2/authorize?client_id=YOUR_CLIENT_ID&redirect_uri=http://www.app.example/mobile-loading.html&state=dfdgdhgd&display=mobile&response_type=token");
		webView.getSettings().setJavaScriptEnabled(true);
		backBtn = (Button)findViewById(R.id.back_to_main);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goMain();
			}
		});
		// Every navigation stays inside this WebView, because the client loads the URL itself and
		// returns true.
		webView.setWebViewClient(new WebViewClient() {       
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	webView.loadUrl(url);
		    	// LoginInfo parses the whole redirect URL, so the token is taken from the URL
		    	// string and not from the page content.
		    	if(url.contains("access_token")){
		    		//保存登陆数据到本地
		    		LoginInfo loginInfo=new LoginInfo(url);
		        	LoginInfoDAO.get(LoginActivity.this);
		        	LoginInfoDAO.write(loginInfo,LoginActivity.this);
		        	Globle.loginInfo=loginInfo;
		        	// The network and database calls run off the main thread, and only the final
		        	// message reaches the UI. This requires Globle.dailyRecommend to be set
		        	// already, normally by MainActivity's background load.
		        	Thread thread =new Thread(){
                        @Override
                        public void run() {
                            UserDAO uDAO=new UserDAO(LoginActivity.this);
                            uDAO.insertUser(UserNet.getUser(Globle.loginInfo.getUkey()));
                            QuestionDAO qd=new QuestionDAO(LoginActivity.this);
                            qd.updateFillUkey(Globle.loginInfo.getUkey(),Globle.dailyRecommend.getQuestionId()+"");
                            handler.obtainMessage().sendToTarget();
                        }
                    };
                    thread.start();
		    	}
		    	
		        return true;
		    }
		});
	}
	
	/**
	 * 跳转回主页
	 */
	private void goMain(){
		Intent intent =new Intent(LoginActivity.this,MainActivity.class);
		// CLEAR_TOP together with finish() removes this screen, so pressing back on the main page
		// does not return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
        finish();
        overridePendingTransition(R.anim.enter_item, R.anim.exit_item);
	}
	
	/*
	 *Activity的返回键事件
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back event is handled, when the repeat count is 0. Repeats from a held
		// key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) { 
			Intent intent =new Intent(LoginActivity.this,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
            finish();
            overridePendingTransition(R.anim.enter_item, R.anim.exit_item);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
