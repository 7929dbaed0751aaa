/*
 * Home screen showing the daily recommended question with its picture, plus a login or personal
 * button and an ask button. onCreate restores the last recommendation from the "update"
 * SharedPreferences. onStart checks the SD card and database and, when online, starts a thread
 * that loads today's recommendation, syncs the user's stored questions with the server and fetches
 * an extra access token. Results return through the handler: SETMAIN repaints the recommendation,
 * and SURENET either animates the login button or shows a network error that closes the screen.
 * Shared state such as login info, the recommendation and changed question ids lives in Globle.
 */
package com.veltadex.truth.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.dao.AnswerDAO;
import com.veltadex.truth.data.dao.LoginInfoDAO;
import com.veltadex.truth.data.dao.QuestionDAO;
import com.veltadex.truth.data.dao.UserDAO;
import com.veltadex.truth.data.entity.Answer;
import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.data.entity.User;
import com.veltadex.truth.data.net.AccessTokenNet;
import com.veltadex.truth.data.net.AnswerNet;
import com.veltadex.truth.data.net.QuestionNet;
import com.veltadex.truth.data.net.UserNet;
import com.veltadex.truth.util.FileUtil;
import com.veltadex.truth.util.NetWorkUtil;
import com.veltadex.truth.util.SDCardUtil;
import com.veltadex.truth.util.SqliteUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页面，有问题提醒，有每日推荐问题
 * @说明 弹出工具点击登陆按钮跳转到登陆界面，点击问题链接调转到问题界面，点击每日推荐调转到回答问题界面
 *
 */
public class MainActivity extends Activity {
    private Button button;//右上登陆按钮
    private ImageButton askBtn;//问题按钮
    private View exit;
    /**
     * Set by doDailyRecommend when a new question came from the network. loadDailyRecommend then
     * saves it to preferences, posts SETMAIN and clears the flag.
     */
    private boolean isUpdate;//定义标记，当数据改变或第一次运行时标记
    /**
     * Today's date formatted as yyyyMMdd by doDailyRecommend, and saved under "date" when the
     * recommendation changes.
     */
    private String date;
    Question question;
    // 问题
    private TextView textViewQuestion;//问题将显示在界面上的text
    // 背景图片
    private ImageView bgImageView;
    // 退出确认按键
    private ImageButton sureBtn;
    private ImageButton cancelBtn;// 取消
    Thread daliyThread;

    private ImageView iv_guide;
    /**
     * While the guide image is visible, the login, recommendation and ask buttons do nothing;
     * tapping the guide hides it.
     */
    boolean guideShowing = false;
    /**
     * Back-key press counter: the value 1 shows the exit panel, and the next press hides it and
     * resets the counter to 0. Cancel also resets it.
     */
    private int count = 0;
    /* 发送询问消息 */
    public final static int SURENET = 2;// 确认联网
    public final static int SETMAIN = 1;// 设置首页

    /**
     * 共享配置
     */
    private String ukey;
    private SharedPreferences p;
    /**
     * Maps question id to the answer-count difference (server count minus local count), filled by
     * checkQuestions. Being static, it outlives this activity, and each new check for the same id
     * overwrites the entry.
     */
    public static Map changesMap = new HashMap();
    //两个缩放动画
    ScaleAnimation animationToHalf = new ScaleAnimation(1, 0, 1, 1,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    ScaleAnimation animationToFull = new ScaleAnimation(0, 1, 1, 1,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Created in onCreate, before onStart starts the thread that posts to it.
     */
    Handler handler;//加载数据用handler
        


	/**
	 * 初始化界面
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainactivity);
		Globle.NUMBER++;
	
		/**
		 * 获取登陆信息加载登陆按钮
		 */
		Globle.loginInfo =LoginInfoDAO.get(this);
        // Logged in means a stored access token that is neither null nor empty.
        Globle.ISLOGIN=!(Globle.loginInfo.getAccess_token()==null ||"".equals(Globle.loginInfo.getAccess_token()));
		button =(Button)findViewById(R.id.btn_login);
		askBtn=(ImageButton)findViewById(R.id.btn_text);
		textViewQuestion=(TextView)findViewById(R.id.tv_tuijian);
		iv_guide = (ImageView)findViewById(R.id.iv_newzhinan);
		sureBtn = (ImageButton) findViewById(R.id.main_ibsure);// 确认
		cancelBtn = (ImageButton) findViewById(R.id.main_ibcancel);// 取消
		bgImageView = (ImageView) findViewById(R.id.start_background);// 每日推荐图片
		exit=findViewById(R.id.exitrelative);
		 p = getSharedPreferences("update", Context.MODE_PRIVATE);
	    // A stored questionId of 0 means no recommendation was ever saved, so the built-in picture
	    // and text are shown.
	    if(p.getInt("questionId", 0)==0){
            bgImageView.setBackgroundResource(R.drawable.start_background);
            textViewQuestion.setText("    “21世纪是生物学的世纪”这句话现在还是事实吗？生物学真的有那么热闹吗？");
        }
        else{
            QuestionDAO qDAO=new QuestionDAO(this);
            if(p.getInt("questionId", 0)!=0){
                Question question=qDAO.findOneById(p.getInt("questionId", 0));
                if(question!=null){
                    String bgFile = question.getQimgeLocalPath();
                    // createFromPath returns null when the file can't be read. In that case
                    // setBackgroundDrawable(null) leaves the view without a background.
                    Drawable drawable = Drawable.createFromPath(bgFile);
                    bgImageView.setBackgroundDrawable(drawable);
                    textViewQuestion.setText("    "+question.getTitle());
                }
            }
        }
        handler =new Handler(){
            public void dispatchMessage(android.os.Message msg) {
                // Both cases arrive from the background thread started in onStart and run here on
                // the main thread.
                switch(msg.what){
                case SETMAIN:
                    // The drawable is applied only when non-null, so a missing image keeps the
                    // current background. The title is read from the database copy of the
                    // question.
                    String bgFile=Globle.dailyRecommend.getQimgeLocalPath();
                    Drawable drawable = Drawable.createFromPath(bgFile);
                    if (drawable != null) {
                        bgImageView.setBackgroundDrawable(drawable);
                     }
                    QuestionDAO qDAO=new QuestionDAO(MainActivity.this);
                    question=qDAO.findOneById(Globle.dailyRecommend.getQuestionId());
                    if(question!=null)textViewQuestion.setText("    "+question.getTitle());
                   break;
                case SURENET:
                    // obj is the Boolean result of loadDailyRecommend, boxed by the thread in
                    // onStart.
                    boolean isOk=(Boolean)msg.obj;
                    if(isOk){
                        setLoginButton();
                        FlurryAgent.logEvent("flurry_app_start_count");
                        FlurryAgent.logEvent("flurry_user_start_count");
                    }
                    else{
                        AlertDialog.Builder dialog=new AlertDialog.Builder(MainActivity.this);
                        dialog.setMessage("网络连接失败，请检查网络再试");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        dialog.show();
                    }
                    break;
                }
            };
        };
        iv_guide.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                iv_guide.setVisibility(View.GONE);
                guideShowing = false;
            }             
        });

		// Pressing shows the highlighted image. Releasing restores it, hides the exit panel and
		// ends the whole process with System.exit(0). Returning false lets the view's other touch
		// handling continue.
		sureBtn.setOnTouchListener(new OnTouchListener() {//退出程序

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.tcchoose);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.tc);
					exit.setAnimation(AnimationUtils.loadAnimation(
                            MainActivity.this, R.anim.asktools_exit));
					exit.setVisibility(View.INVISIBLE);
					System.exit(0);
				}
				return false;
			}
		});
		cancelBtn.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					v.setBackgroundResource(R.drawable.fhblue);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					v.setBackgroundResource(R.drawable.fhblack);
					exit.setAnimation(AnimationUtils.loadAnimation(
                            MainActivity.this, R.anim.asktools_exit));
					exit.setVisibility(View.INVISIBLE);
					// Resetting the counter makes the next back press open the panel again.
					count = 0;
				}
				return false;
			}
		});
		/**
		 * 引导文档加载
		 */
		boolean showGuide=false;
		// The showGuide extra is optional and defaults to false when no extras are passed.
		if (getIntent() != null && getIntent().getExtras() != null) {
             showGuide = getIntent().getExtras().getBoolean("showGuide");
         }
		if(showGuide){
		    iv_guide.setVisibility(View.VISIBLE);
		    guideShowing = true;
		}
		
		button.setOnClickListener(new View.OnClickListener() {//个人信息按钮
			@Override
			public void onClick(View v) {
                if(!guideShowing){
                    Intent intent;
                    // The login state chooses the destination: the personal page when logged in,
                    // the login page otherwise.
                    if(Globle.ISLOGIN){
                        intent =new Intent(MainActivity.this,PersonalActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    else{
                        intent =new Intent(MainActivity.this,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
			}
		});
		textViewQuestion.setOnClickListener(new OnClickListener() {//每日推荐选项
					@Override
					public void onClick(View v) {
		                if(!guideShowing){
		                    FlurryAgent.logEvent("flurry_user_daliy_time");
		                    FlurryAgent.logEvent("flurry_style_question_daliy");
		                    // Logged-out users go to AnswerActivity. Logged-in users go to
		                    // QuestionActivity with the recommendation's id and title, plus "from"
		                    // so that screen knows its origin. This needs Globle.dailyRecommend,
		                    // which is set only once the background load has run.
		                    if(!Globle.ISLOGIN){
		                        Intent intent =new Intent(MainActivity.this,AnswerActivity.class);
		                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                        startActivity(intent);
		                        finish();
		                        overridePendingTransition(R.anim.enter, R.anim.exit);
		                     }
		                     else{
		                        Intent intent =new Intent(MainActivity.this,QuestionActivity.class);
		                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                        intent.putExtra("QuestionId", Globle.dailyRecommend.getQuestionId());
		                        intent.putExtra("title", Globle.dailyRecommend.getTitle());
		                        intent.putExtra("from", "MainActivity");
		                        startActivity(intent);
		                        finish();
		                        overridePendingTransition(R.anim.enter, R.anim.exit);
		                     }
		                }
			}
		});
		askBtn.setOnClickListener(new OnClickListener() {//提问选项
			@Override
			public void onClick(View v) {
				// This event is logged on every tap, even while the guide is showing.
				FlurryAgent.logEvent("flurry_home_search");
				if(!guideShowing){
					if(Globle.ISLOGIN){
	                      Intent intent =new Intent(MainActivity.this,AskActivity.class);
	                      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                      startActivity(intent);
	                      finish();
	                      overridePendingTransition(R.anim.enter, R.anim.exit);
	                    }
	                    else{
	                      Toast.makeText(MainActivity.this, "请先登录..",Toast.LENGTH_LONG).show();
	                      Intent intent =new Intent(MainActivity.this,LoginActivity.class);
	                      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                      startActivity(intent);
	                      finish();
	                      overridePendingTransition(R.anim.enter, R.anim.exit);
	                    }
				}
			}
		});
		
	}
	
	/**
	 * 用Handler加载登陆按钮
	 */
	private void setLoginButton(){
        // Called once straight from onStart with the current state, and again by SURENET after the
        // sync, when the count of changed questions is final. The half animation waits 500 ms,
        // shrinks for 1000 ms, then the full one grows for 1000 ms, so each flip cycle takes 2500
        // ms. The listeners are attached before the first 1500 ms run ends, so the chain starts.
        if(Globle.ISLOGIN){
            button.setText(Globle.changeQuestionIds.size()+"");
            button.setBackgroundResource(R.drawable.login_done);
                      
            animationToFull.setDuration(1000);
            animationToFull.setRepeatCount(0);
            animationToHalf.setDuration(1000);
            animationToHalf.setRepeatCount(0);
            animationToHalf.setStartOffset(500);
            button.startAnimation(animationToHalf);
            animationToFull.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    button.startAnimation(animationToHalf);
                }
            });
            animationToHalf.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    button.startAnimation(animationToFull);
                }
            });
           }
            else{
                button.setBackgroundResource(R.drawable.login_loading);
            }
	}
	
	/**
	 * Activity的返回键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Each back press toggles the exit panel and is always consumed, so back never closes this
		// activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			count++;
			if (count == 1) {
				exit.setAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.asktools_enter));
				exit.setVisibility(View.VISIBLE);
				result = true;
			} else {
				exit.setAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.asktools_exit));
				exit.setVisibility(View.INVISIBLE);
				count = 0;
				result = true;
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	protected void onStart() {
	    super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");//flurry
        // The database lives on the SD card, so no loading happens without it.
        if(!SDCardUtil.isSDCardUseable()){
            Toast.makeText(this, "请正确挂载加载sd卡", Toast.LENGTH_LONG).show();
        }
        else{
            SqliteUtil sqliteUtil = new SqliteUtil(this);
            if(sqliteUtil.initDataBase()){
                
                if (NetWorkUtil.networkAvaliable(MainActivity.this)) {
                    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
                    // Runs the network work off the main thread. The extra token is fetched only
                    // when the daily load succeeded, and SURENET is always sent with the outcome.
                    Thread thread=new Thread(){
                        public void run() {
                             Message message=handler.obtainMessage();
                             if(loadDailyRecommend()){
                                 loadExAccessToken();
                                 message.obj=true;
                             }
                             else{
                                 message.obj=false;
                             }
                             message.what=SURENET;
                             message.sendToTarget();
                          };
                    };
                            thread.start();
                            // Runs at once, without waiting for the thread, so the button reflects
                            // the login state already known.
                            setLoginButton();
                            
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage("网络连接失败，请检查网络再试");
                    dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            finish();
                        }
                    });
                    dialog.show();
                }
                
            }
            else{
                Toast.makeText(this, "加载数据库失败，请正确挂载sd卡", Toast.LENGTH_LONG).show();
            }
        }
           
    }
	protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
	
	boolean  loadDailyRecommend() {
        // Returns false only when doDailyRecommend fails. The avatar step below still runs either
        // way.
        boolean  ret = true;
        if (doDailyRecommend()) {
            // Preferences are rewritten only for a newly fetched question; a same-day or unchanged
            // recommendation leaves them as they are.
            if (isUpdate) {
                Editor editor = p.edit();
                editor.putString("date", date);
                editor.putInt("questionId", Globle.dailyRecommend.getQuestionId());
                editor.commit();
                isUpdate = false;
                Message msg=handler.obtainMessage();
                msg.what=SETMAIN;
                msg.sendToTarget();
            }
            // Local questions are compared with the server only after a successful daily load.
            checkQuestions();
        }
        else{//装载每日推荐
            ret = false;
        }
        // An empty ukey means logged out. Otherwise the user comes from the local database, or
        // from UserNet when absent, and the avatar is downloaded only if its local file is
        // missing.
        if (!Globle.loginInfo.getUkey().equals("")) {//如果是登录状态才需加载用户图片
            UserDAO uDAO = new UserDAO(MainActivity.this);
            User user = null;
            if (!uDAO.existByUkey(Globle.loginInfo.getUkey())) {
                user = UserNet.getUser(Globle.loginInfo.getUkey());
                uDAO.insertUser(user);
            } else {
                user = uDAO.findByUkey(Globle.loginInfo.getUkey());
            }
            File hostIconFile = new File(user.getAvatarLocalfile());
            if (!hostIconFile.exists()) {
                FileUtil.downloadFileFromURL(user.getAvatarLocalfile(), "http://www.app.example" +user.getAvatar());
            }
        }
        return ret;
	}
	
	//加载每日推荐
    private boolean doDailyRecommend(){
        // Returns true with no network call when the saved date equals today's.
        SimpleDateFormat sf=new SimpleDateFormat("yyyyMMdd");
        date=sf.format(new Date());
        QuestionDAO qDAO=new QuestionDAO(MainActivity.this);
        // Otherwise the server is asked. If it returns the saved id, for example 42 saved and 42
        // returned, the database copy is reused and nothing is written. A different question is
        // stored together with its author and answers, each answer's author being set to the
        // nickname, and isUpdate is set. The result then depends on downloading its image to the
        // local path.
        if(p.getString("date", "").equals(date)){
            Globle.dailyRecommend=qDAO.findOneById(p.getInt("questionId", 0));
            return true;
        }
        else{
            String urlimage = null;
            String localpath = null;
            Question question=QuestionNet.dailyRecommend();
            if(question!=null && p.getInt("questionId", 0)==question.getQuestionId()){
                Globle.dailyRecommend=qDAO.findOneById(p.getInt("questionId", 0));
                return true;
            }
            else if(question!=null){
                Globle.dailyRecommend=question;
                qDAO.insertQuestion(question);
                UserDAO uDAO=new UserDAO(this);
                uDAO.insertUser(question.getAuthorUser());
                AnswerDAO aDAO=new AnswerDAO(this);
                for(Answer answer:question.answers){
                    String name=answer.getAnthorUser().getNickname();
                    answer.setAuthor(name);
                    aDAO.insertAnswer(answer);
                }
                urlimage= question.getQimage();
                localpath = question.getQimgeLocalPath();
                isUpdate=true;
            }
            return FileUtil.downloadFileFromURL(localpath, urlimage);
        }
    }
	// 对比本地与网络上的问题，记录有改动的问题
	void checkQuestions(){
        // Compares each locally stored question of the logged-in user with the server's id,
        // date_modified and answer_count.
        QuestionDAO questionDAO=new QuestionDAO(this);
        AnswerDAO answerDAO=new AnswerDAO(this);
        UserDAO userDAO=new UserDAO(this);
        ArrayList<Question> allQuesion=questionDAO.findByUkey(Globle.loginInfo.getUkey());
        if(allQuesion.size()>0){
            ArrayList<Question> allNetQuestions=new ArrayList<Question>();
            ArrayList<Integer>ids=new ArrayList<Integer>();
            for(Question question:allQuesion){
                ids.add(question.getQuestionId());
            }
            // All ids go in a single request; the nested loops below then pair local and server
            // questions by id.
            allNetQuestions.addAll(QuestionNet.findByIds(ids, new String[]{"id","date_modified","answer_count"}));
            for(Question question:allQuesion){
                for(Question netQuestion:allNetQuestions){
                    if(question.getQuestionId()==netQuestion.getQuestionId()){
                        boolean changed=false;
                        // A changed modification date replaces the local question with the server
                        // copy.
                        if(!question.getDateModified().equals(netQuestion.getDateModified())){
                            questionDAO.insertQuestion(netQuestion);
                            changed=true;
                        }
                        if(!question.getAnswerCount().equals(netQuestion.getAnswerCount())){
                            netQuestion.answers=AnswerNet.findById(netQuestion.getQuestionId());
                            // The counts are strings, parsed here. For example, local "3" and
                            // server "5" give 2, and every server answer is inserted. Local "5"
                            // and server "3" give -2, and local answers missing from the server
                            // list are deleted; removeAll compares them with Answer.equals.
                            int changes=Integer.parseInt(netQuestion.getAnswerCount())-Integer.parseInt(question.getAnswerCount());
                            changesMap.put(netQuestion.getQuestionId(), changes);
                            ArrayList<Answer>dbanswers=new ArrayList<Answer>();
                            ArrayList<Answer>netanswers=netQuestion.answers;
                            if(changes<0){//减少了回答，删除网络上已不存在的回答
                                dbanswers=answerDAO.findByQuestionId(question.getQuestionId());
                                dbanswers.removeAll(netanswers);
                                for(Answer answer:dbanswers){
                                    answerDAO.deleteAnswer(answer.getAnswerId());
                                }
                            }
                            else{//增加了回答只要加上新的回答就行了
                                for(Answer netAnswer:netQuestion.answers){
                                    netAnswer.setAuthor(netAnswer.getAnthorUser().getNickname());
                                    answerDAO.insertAnswer(netAnswer);
                                }
                            }
                            questionDAO.updateAnswerCount(netQuestion);
                            changed=true;
                        }
                        // Changed ids go to Globle.changeQuestionIds, whose size the login button
                        // shows. The break stops scanning server questions for this local
                        // question.
                        if(changed){
                            Globle.changeQuestionIds.add(question.getQuestionId());
                            break;
                        }
                    }
                }
            }
        }
    }
	/**
	 * 加载赠送Token
	 */
	private void loadExAccessToken(){
        // Called only after a successful daily load, and stored in Globle for other screens.
        Globle.exAccessToken=AccessTokenNet.load();
    }
}
