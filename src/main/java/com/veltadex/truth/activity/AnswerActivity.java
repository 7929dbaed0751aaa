/*
 * Shows the question held in Globle.dailyRecommend together with the first locally stored answer
 * for its question id. The background image is loaded from the recommendation's local image path.
 * After layout, imageView1 is resized to fill the screen below the question text. The back button
 * and the back key both return to MainActivity. The login button and the tishi text both open
 * LoginActivity. Each of these exits finishes this screen.
 */
package com.veltadex.truth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.dao.AnswerDAO;
import com.veltadex.truth.data.entity.Answer;

import java.util.ArrayList;
import java.util.List;

public class AnswerActivity extends Activity{
	private TextView questionTextView;
	private TextView nameTextView;
	private TextView answerTextView;
	private Button backBtn;
	private Button loginBtn;
	private TextView tishiTextView;
	private RelativeLayout answerLayout;
	/**
	 * Replaced by the AnswerDAO result in onCreate; only element 0 is ever displayed.
	 */
	private List<Answer> list = new ArrayList<Answer>();
	private ImageView answer_bg;
	private ImageView imageView1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.answeractivity);
		backBtn = (Button)findViewById(R.id.btn_back);
		loginBtn = (Button)findViewById(R.id.btn_login);
		tishiTextView = (TextView)findViewById(R.id.tishi);
		questionTextView=(TextView)findViewById(R.id.tv_tuijian1);
		nameTextView=(TextView)findViewById(R.id.thename);
		answerTextView=(TextView)findViewById(R.id.answer);
		// Lets a long answer scroll inside its own TextView.
		answerTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The four leading spaces indent the title's first line.
		questionTextView.setText("    "+Globle.dailyRecommend.getTitle());
		answer_bg=(ImageView)findViewById(R.id.answer_bg);
		imageView1 = (ImageView)findViewById(R.id.imageView1);
		// The question's height is known only once it is laid out, so imageView1 is sized then.
		questionTextView.post(new Runnable() {
			public void run() {
				int yOffset = questionTextView.getHeight();
				System.out.println("yOffset"+yOffset);
				Display display = getWindowManager().getDefaultDisplay();
				int dw = display.getWidth();
				int dh = display.getHeight();
				ViewGroup.LayoutParams lp = imageView1.getLayoutParams();
				lp.width = dw;
				// Example: on a 480x800 display with a question 120 px tall, imageView1 becomes
				// 480 wide by 680 high.
				lp.height = dh-yOffset;
				imageView1.setLayoutParams(lp);
			}
		});
        
		AnswerDAO answerDAO = new AnswerDAO(AnswerActivity.this);
		list = answerDAO.findByQuestionId(Globle.dailyRecommend.getQuestionId());
		// A null or empty result sets both the name and the answer fields to empty strings.
		if(list!=null && !list.isEmpty()){
			Answer answer = list.get(0);
			nameTextView.setText(answer.getAuthor());
			answerTextView.setText(answer.getContent());
		}
		else{
			nameTextView.setText("");
			answerTextView.setText("");
		}
		answerLayout=(RelativeLayout)findViewById(R.id.answerlayout);
		// createFromPath returns null when the file cannot be decoded, and a null background
		// removes any drawable from answer_bg.
		Drawable	backgroundDrawble = Drawable.createFromPath(Globle.dailyRecommend.getQimgeLocalPath());
		answer_bg.setBackgroundDrawable(backgroundDrawble);
		backBtn.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				// CLEAR_TOP reuses an existing MainActivity in the task instead of stacking a new
				// one on top of this screen.
				Intent intent = new Intent(AnswerActivity.this,MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				AnswerActivity.this.startActivity(intent);
				AnswerActivity.this.finish();
				AnswerActivity.this.overridePendingTransition(R.anim.enter_item, R.anim.exit_item);
			}
			
		});
		// The login paths use the enter/exit animations, while the back paths use
		// enter_item/exit_item.
		loginBtn.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				Intent intent = new Intent(AnswerActivity.this,LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				AnswerActivity.this.startActivity(intent);
				AnswerActivity.this.finish();
				AnswerActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
			}
			
		});
		// Tapping the hint text does the same as the login button.
		tishiTextView.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(AnswerActivity.this,LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				AnswerActivity.this.startActivity(intent);
				AnswerActivity.this.finish();
				AnswerActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
			}
			
		});
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result; 
		// Mirrors backBtn. Only the first back key-down is handled here; every other key goes to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(AnswerActivity.this,
					MainActivity.class);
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
