/*
 * Shows one question, picked by the "QuestionId" extra, together with its answers, and lets the
 * user follow it or share it. Network work runs on plain threads that post LOAD, STAR or SHARE to
 * the handler, which touches views only on the main thread. The star comes from the local database
 * through QuestionDAO. toggleFollow asks the server first and changes the local row only when the
 * server agrees. Leaving the screen goes to whichever screen the "from" extra names.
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
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.dao.QuestionDAO;
import com.veltadex.truth.data.entity.Answer;
import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.data.net.AnswerNet;
import com.veltadex.truth.data.net.QuestionNet;
import com.veltadex.truth.data.third.ThirdUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问题页面：问题的内容和回答，关注和分享
 * @说明 返回键回到打开它的界面（from）
 */
public class QuestionActivity extends Activity {
	public final static int LOAD = 1;// 问题和回答已加载
	public final static int STAR = 2;// 关注或取消关注已完成
	public final static int SHARE = 3;// 分享已完成

	private int questionId;
	private String from;
	private Question question;
	private ArrayList<Answer> answers;
	private TextView contentTextView;
	private ListView answerListView;
	private ImageButton starBtn;
	private View shareView;

	/**
	 * Created during construction on the main thread, so every message is handled there. LOAD
	 * assumes the loading thread has already set both question and answers.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case LOAD:
				// A failed fetch leaves question null, and the content text then stays as the
				// layout set it.
				if (question != null) {
					contentTextView.setText(question.getContent());
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Answer answer : answers) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("author", answer.getAnthorUser().getNickname());
					row.put("content", answer.getContent());
					rows.add(row);
				}
				answerListView.setAdapter(new SimpleAdapter(QuestionActivity.this, rows, R.layout.listview_item,
						new String[] { "author", "content" }, new int[] { R.id.question_author, R.id.question_content }));
				break;
			case STAR:
				showStar();
				break;
			case SHARE:
				// msg.obj is the Boolean that the share thread passed to obtainMessage.
				Toast.makeText(QuestionActivity.this, (Boolean) msg.obj ? "分享成功" : "分享失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.question);
		// A missing extra gives id 0.
		questionId = getIntent().getIntExtra("QuestionId", 0);
		from = getIntent().getStringExtra("from");
		((TextView) findViewById(R.id.textjiexi_question)).setText(getIntent().getStringExtra("title"));
		contentTextView = (TextView) findViewById(R.id.question_foot_tv);
		answerListView = (ListView) findViewById(R.id.questionlistview);
		starBtn = (ImageButton) findViewById(R.id.question_starBtn);
		shareView = findViewById(R.id.shareRelative);
		// The star is drawn from the local database right away, without waiting for the network
		// load.
		showStar();

		// Both fields are assigned before LOAD is sent, so the handler sees the question and its
		// answers together.
		new Thread() {
			public void run() {
				question = QuestionNet.findById(questionId);
				answers = AnswerNet.findById(questionId);
				handler.sendEmptyMessage(LOAD);
			}
		}.start();

		findViewById(R.id.question_backBtn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				goBack();
			}
		});
		starBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new Thread() {
					public void run() {
						toggleFollow();
						// STAR makes showStar re-read the database, so the star shows what
						// toggleFollow stored, or stays unchanged when the server refused.
						handler.sendEmptyMessage(STAR);
					}
				}.start();
			}
		});
		findViewById(R.id.question_shareBtn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareView.setAnimation(AnimationUtils.loadAnimation(QuestionActivity.this, R.anim.asktools_enter));
				shareView.setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.question_ibxinlang).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// true picks Weibo, false picks QQ.
				share(true);
			}
		});
		findViewById(R.id.queation_ibtengxun).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				share(false);
			}
		});
		findViewById(R.id.question_ibexit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hideShare();
			}
		});
	}

	/**
	 * 星标显示本地数据库是否关注了这个问题
	 */
	private void showStar() {
		// The star is selected only when a local row exists and beFollowed is true; a missing row
		// shows it unselected.
		Question local = new QuestionDAO(this).findOneById(questionId);
		starBtn.setImageResource(local != null && local.beFollowed() ? R.drawable.star_selected : R.drawable.star_unselected);
	}

	/**
	 * 通知服务器后改本地的关注状态；本地没有的问题连同关注状态一起插入
	 */
	private void toggleFollow() {
		QuestionDAO qDAO = new QuestionDAO(this);
		Question local = qDAO.findOneById(questionId);
		// A question with no local row counts as unfollowed, so the first click posts a follow.
		boolean followed = local != null && local.beFollowed();
		boolean ok = followed ? QuestionNet.deleteFollow(questionId + "") : QuestionNet.postFollow(questionId + "");
		if (ok) {
			// An existing local row is changed in place; otherwise the question fetched at start
			// carries the new state into qDAO.follow.
			Question q = local != null ? local : question;
			if (followed) {
				q.setIsFollowing("n");
			} else {
				q.follow();
			}
			qDAO.follow(q);
		}
	}

	private void share(final boolean weibo) {
		// The panel closes as soon as a target is picked, before the share thread runs.
		hideShare();
		new Thread() {
			public void run() {
				// The && short-circuits: with no third-party token no share call is made, and
				// SHARE reports false.
				boolean ok = Globle.exAccessToken != null
						&& (weibo ? ThirdUtil.shareWeibo(question) : ThirdUtil.shareQQ(question));
				handler.obtainMessage(SHARE, ok).sendToTarget();
			}
		}.start();
	}

	private void hideShare() {
		shareView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.asktools_exit));
		shareView.setVisibility(View.GONE);
	}

	/**
	 * 回到打开问题页的界面
	 */
	private void goBack() {
		// For example, from "PersonalActivity" returns to PersonalActivity, while a null or
		// unknown from returns to MainActivity. Calling equals on the literal copes with a null
		// from.
		Class<?> back = "AskActivity".equals(from) ? AskActivity.class
				: "PersonalActivity".equals(from) ? PersonalActivity.class : MainActivity.class;
		Intent intent = new Intent(this, back);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.enter_item, R.anim.exit_item);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat count of 0 means holding the key navigates only once. Returning true keeps
		// the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
