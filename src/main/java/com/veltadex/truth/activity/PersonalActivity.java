/*
 * Shows the logged-in user's profile, with nickname, title and an avatar read from a local file,
 * above a list of that user's questions loaded by the ukey in Globle.loginInfo. Tapping a question
 * drops its id from Globle.changeQuestionIds and opens QuestionActivity with the question's id and
 * title. The back button and the back key return to MainActivity, and the more button opens
 * MoreActivity with the ukey. Every navigation path finishes this activity, and onCreate stores
 * the current instance in the static personalActivity field.
 */
package com.veltadex.truth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.veltadex.truth.activity.view.PersonalListViewAdapter;
import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.dao.QuestionDAO;
import com.veltadex.truth.data.dao.UserDAO;
import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.data.entity.User;

import java.util.ArrayList;

/**
 * 个人主页
 */

public class PersonalActivity extends Activity {
	private ListView listView;
	private Handler handler;
	private ImageView imageViewAvator;
	private TextView textViewName;
	private TextView textViewTag;
	private Button imageButtonBack;
	private Button imageButtonMore;
	public static Activity personalActivity;
	public static ArrayList<Question> allNetQuestions;
	/**
	 * The same list feeds the adapter and the click handler, so a clicked position indexes the
	 * question shown in that row.
	 */
	private ArrayList<Question> dataQuestion;
	private ArrayList<Question> questions=new ArrayList<Question>();
	/**
	 * Kept as a field, so ids from earlier clicks stay in it and are passed to removeAll again.
	 */
	private ArrayList<Integer> deleteIds=new ArrayList<Integer>();	
	private PersonalListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.personal);
		personalActivity = this;

		listView = (ListView) findViewById(R.id.indiv_listview);
		imageViewAvator =(ImageView) findViewById(R.id.iv_touxiang);
		textViewName= (TextView) findViewById(R.id.tv_nicheng);
		textViewTag = (TextView) findViewById(R.id.tv_tag);
		UserDAO userDAO = new UserDAO(this);
		// If no user matches the login key, the header keeps the layout's defaults.
		final User user = userDAO.findByUkey(Globle.loginInfo.getUkey());
		if(user!=null){
			 textViewName.setText(user.getNickname());
			 textViewTag.setText(user.getTitle());
			 // createFromPath returns null for a missing or undecodable file, which leaves the
			 // avatar with no background.
			 Drawable avatarDrawable = Drawable.createFromPath(user.getAvatarLocalfile());
			 imageViewAvator.setBackgroundDrawable(avatarDrawable);	
		}
			 
		
		imageButtonMore = (Button)findViewById(R.id.indiv_login_more);
		imageButtonBack = (Button)findViewById(R.id.indiv_back);
		
		QuestionDAO qDAO = new QuestionDAO(this);
		dataQuestion = qDAO.findByUkey(Globle.loginInfo.getUkey());

		adapter = new PersonalListViewAdapter(this, dataQuestion);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								FlurryAgent.logEvent("flurry_style_question_recommend");
								// Matches are collected first and removed after the loop, because
								// removing from the list inside its own for-each would throw
								// ConcurrentModificationException.
								for(Integer questionId : Globle.changeQuestionIds){
									if(questionId.intValue()==dataQuestion.get(position).getQuestionId()){
										
										deleteIds.add(questionId);
									}
								}
								// removeAll drops every element equal to any collected id,
								// including duplicates.
								Globle.changeQuestionIds.removeAll(deleteIds);
								Intent intent = new Intent(
										PersonalActivity.this,
										QuestionActivity.class);

								// QuestionActivity gets the id, the title and "PersonalActivity"
								// as its origin.
								intent.putExtra("QuestionId", dataQuestion
										.get(position).getQuestionId());
								intent.putExtra("title", dataQuestion
										.get(position).getTitle());
								intent.putExtra("from","PersonalActivity");
								startActivity(intent);
								PersonalActivity.this.finish();
								PersonalActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);    
							}
						});
		
		imageButtonBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalActivity.this, MainActivity.class);
				// CLEAR_TOP finishes any activities above an existing MainActivity in the task and
				// brings that MainActivity forward.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				PersonalActivity.this.finish();
				PersonalActivity.this.overridePendingTransition(R.anim.enter_item, R.anim.exit_item);    
			};
		});
		
		imageButtonMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalActivity.this, MoreActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// MoreActivity looks the user up again from this "ukey" extra, the login's own key.
				intent.putExtra("ukey", Globle.loginInfo.getUkey());
				startActivity(intent);
				PersonalActivity.this.finish();
				PersonalActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);    
			};
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for repeat count 0 makes a held back key act only once; returning true keeps
		// the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			PersonalActivity.this.finish();
			overridePendingTransition(R.anim.enter_item, R.anim.exit_item);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
