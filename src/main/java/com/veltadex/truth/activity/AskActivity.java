/*
 * Lets the user write a question of at most 100 characters, add a camera or gallery photo, and
 * dictate text by speech. Each edit starts a background lookup of similar questions; the result
 * comes back to myHandler as TYPE_PULLDATA, which refreshes the list. Submitting uploads the photo
 * if there is one, posts the question on a background thread, and sends the response to handler as
 * TYPE_ASK. On that message the returned question and its answers are saved locally and
 * PersonalActivity opens. The photo is passed from onActivityResult to the submit thread through
 * hasPhoto and the file SDCARDPATH + "photo.jpg".
 */
package com.veltadex.truth.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.veltadex.truth.activity.view.AskAdapter;
import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.dao.AnswerDAO;
import com.veltadex.truth.data.dao.QuestionDAO;
import com.veltadex.truth.data.entity.Answer;
import com.veltadex.truth.data.entity.Ask;
import com.veltadex.truth.data.entity.Question;
import com.veltadex.truth.data.entity.Similar;
import com.veltadex.truth.data.net.AskNet;
import com.veltadex.truth.data.net.QuestionNet;
import com.veltadex.truth.util.FileUtil;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Acts as the click listener for photoBtn, closeBtn, voiceBtn and photorelativeBtn, and as the
 * listener for speech-recognition results.
 */
public class AskActivity extends Activity implements OnClickListener,
		RecognizerDialogListener {
	private Button tijiao;
	private ImageButton photoBtn;
	private ImageButton closeBtn;
	private EditText askEditText;
	private Button photorelativeBtn;
	private View photoMenu;
	/**
	 * Set true when the photo menu is shown and false when any choice on that menu is made.
	 */
	private boolean show = false;
	private ImageView xuxian;
	private TextView tishi;
	private ProgressDialog tijiaodialog;
	private ImageView imgView;
	private ProgressBar tijiaoBar;
	private ImageButton photoYBtn;
	private ImageButton xiangYBtn;
	private ImageButton cancelYBtn;
	/**
	 * Request code for the camera intent. The gallery intent uses 0, and onActivityResult treats
	 * both results the same way.
	 */
	private static final int CAMERA_WITH_DATA = 3023;

	private RecognizerDialog isrDialog;
	private String text;
	/**
	 * Each lookup replaces this list as a whole, and initSimilarView then builds a new adapter
	 * around the current list.
	 */
	private ArrayList<Similar> dataSimilar = new ArrayList<Similar>();
	private ListView lvSimilar;
	private AskAdapter lvAdapter;
	private ImageButton voiceBtn;
	private Timer myTimer = new Timer();
	// Added in onStart and removed in onStop, so each return to the screen keeps one watcher.
	private TextWatcher watcher;
	private SimlarRunnable mSimlarRunnable;
	String oldStr = "";
	String thisStr = "";
	private MyHandler myHandler;
	/**
	 * TYPE_PULLDATA goes to myHandler and TYPE_ASK goes to handler.
	 */
	final int TYPE_PULLDATA = 1;
	final int TYPE_ASK = 2;

	/**
	 * Handles messages in dispatchMessage on the main thread; only TYPE_ASK is acted on.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == TYPE_ASK) {
				String ret = (String) msg.obj;
				// A null ret is the failure path. The progress dialog is dismissed on both paths.
				if (ret != null) {
					QuestionDAO questionDAO = new QuestionDAO(AskActivity.this);
					AnswerDAO answerDAO = new AnswerDAO(AskActivity.this);
					Question postQuestion = QuestionNet.afterPost(ret);
					// If the response cannot be parsed, nothing is saved locally, but the success
					// toast and the move to PersonalActivity still happen.
					if (postQuestion != null) {
						postQuestion.follow();
						questionDAO.follow(postQuestion);
						questionDAO.follow(postQuestion);

						for (Answer answer : postQuestion.answers) {
							// The author's nickname is copied into each answer before insertion,
							// so stored rows carry a display name.
							answer.setAuthor(answer.getAnthorUser()
									.getNickname());
							answerDAO.insertAnswer(answer);
						}
					}
					// tijiaodialog was created on ACTION_UP before the submit thread started, so
					// it is set by the time this message arrives.
					tijiaodialog.dismiss();
					Toast.makeText(AskActivity.this, "提交问题成功",
							Toast.LENGTH_LONG).show();
					FlurryAgent.logEvent("flurry_user_question_count");
					Intent intent = new Intent(AskActivity.this,
							PersonalActivity.class);
					AskActivity.this.startActivity(intent);
					AskActivity.this.finish();
					overridePendingTransition(R.anim.enter, R.anim.exit);
				} else {
					tijiaodialog.dismiss();
					Toast.makeText(AskActivity.this, "提交问题失败",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	/**
	 * Set only after a photo bitmap has been written to file; the submit thread reads it to decide
	 * whether to upload.
	 */
	boolean hasPhoto = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ask);

		lvSimilar = (ListView) findViewById(R.id.lv);
		myHandler = new MyHandler();
		initSimilarView();

		photoMenu = findViewById(R.id.photorelative);
		askEditText = (EditText) findViewById(R.id.etask);
		askEditText.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Input is capped at 100 characters, which is also the threshold the text watcher checks.
		InputFilter[] filters = { new InputFilter.LengthFilter(100) };
		askEditText.setFilters(filters);
		xuxian = (ImageView) findViewById(R.id.ask_iv);
		tishi = (TextView) findViewById(R.id.tv_tishi);
		tijiao = (Button) findViewById(R.id.ask_ivsubmit);
		tijiaoBar = (ProgressBar) findViewById(R.id.tijiaoBar);
		imgView = (ImageView) findViewById(R.id.ask_ivphoto);

		photoBtn = (ImageButton) findViewById(R.id.photoBtn);
		closeBtn = (ImageButton) findViewById(R.id.closeBtn);
		voiceBtn = (ImageButton) findViewById(R.id.voiceBtn);
		photoBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		voiceBtn.setOnClickListener(this);

		photoYBtn = (ImageButton) findViewById(R.id.ask_ibphoto);
		xiangYBtn = (ImageButton) findViewById(R.id.ask_ibxiangce);
		cancelYBtn = (ImageButton) findViewById(R.id.ask_ibexit);
		photorelativeBtn = (Button) findViewById(R.id.photorelativeBtn);

		// Submitting happens on touch, not click. ACTION_DOWN shows the pressed drawable;
		// ACTION_UP restores it and submits. Returning false leaves the touch to default handling.
		tijiao.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tijiao.setBackgroundResource(R.drawable.submit_down);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tijiao.setBackgroundResource(R.drawable.submit);
					tijiaodialog = ProgressDialog.show(AskActivity.this,
							"正在提交", "请耐心等待。。。");
					tijiaodialog.show();
					Thread thread = new Thread() {
						public void run() {
							String content = "";
							if (hasPhoto) {
								FlurryAgent.logEvent("flurry_photo_question");
								String imgurl = AskNet.uploadImage(Globle.SDCARDPATH+"photo.jpg");
								// If the upload returns no URL, content stays empty and the
								// question is still submitted as text only.
								if (imgurl != null) {
									content = "[image]" + imgurl + "[/image]";
								}
							}
							Ask ask = new Ask(
									AskActivity.this.askEditText.getText()
											.toString(), content, "求真相");
							String ret = AskNet.submit(ask);

							// The message is bound to handler, so sendToTarget delivers it on the
							// main thread.
							Message msg = AskActivity.this.handler
									.obtainMessage();
							msg.what = TYPE_ASK;
							msg.obj = ret;
							msg.sendToTarget();
						}
					};
					thread.start();

				}
				return false;
			}

		});
		photoYBtn.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.pzchoose);
					// Hides the soft keyboard for askEditText as soon as the camera option is
					// pressed.
					InputMethodManager imm = (InputMethodManager) AskActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							AskActivity.this.askEditText.getWindowToken(), 0);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.pz);
					FlurryAgent.logEvent("flurry_photo_camera");
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// A capture intent without an output URI returns a small bitmap in the "data"
					// extra, which onActivityResult reads.
					startActivityForResult(intent, CAMERA_WITH_DATA);
					photoMenu.setAnimation(AnimationUtils.loadAnimation(
							AskActivity.this, R.anim.asktools_exit));
					photoMenu.setVisibility(View.INVISIBLE);
					AskActivity.this.show = false;
				}
				return false;
			}
		});
		xiangYBtn.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.xcxqchoose);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.xcxq);
					FlurryAgent.logEvent("flurry_photo_album");
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					// The crop extras, including return-data, ask the picker to return the cropped
					// bitmap in "data"; only pickers that support these extras honour them.
					intent.putExtra("crop", "true");

					intent.putExtra("aspectX", 3);
					intent.putExtra("aspectY", 3);
					intent.putExtra("outputX", 320);
					intent.putExtra("outputY", 480);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 0);
					photoMenu.setAnimation(AnimationUtils.loadAnimation(
							AskActivity.this, R.anim.asktools_exit));
					photoMenu.setVisibility(View.INVISIBLE);
					AskActivity.this.show = false;
				}
				return false;

			}
		});
		cancelYBtn.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.qxchoose);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.qx);
					photoMenu.setAnimation(AnimationUtils.loadAnimation(
							AskActivity.this, R.anim.asktools_exit));
					photoMenu.setVisibility(View.INVISIBLE);
					AskActivity.this.show = false;
				}
				return false;

			}
		});
		photorelativeBtn.setOnClickListener(this);
	}

	private void initSimilarView() {
		lvAdapter = new AskAdapter(this, dataSimilar);
		lvSimilar.setAdapter(lvAdapter);
		lvSimilar.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Entries whose id is -1 do not open anything, but the search event is logged for
				// every tap.
				if (dataSimilar.get(position).getId() != -1) {
					Intent intent = new Intent(AskActivity.this,
							QuestionActivity.class);
					intent.putExtra("QuestionId", dataSimilar.get(position)
							.getId());
					intent.putExtra("title", dataSimilar.get(position).getTitle());
					intent.putExtra("from", "AskActivity");
					AskActivity.this.startActivity(intent);
					overridePendingTransition(R.anim.enter, R.anim.exit);
				}
				FlurryAgent.logEvent("flurry_style_question_search");
			}
		});
	}

	public void onClick(View v) {
		if (v.getId() == photoBtn.getId()) {
			FlurryAgent.logEvent("flurry_photo_button");
			photoMenu.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.asktools_enter));
			photoMenu.setVisibility(View.VISIBLE);
			show = true;
		} else if (v.getId() == closeBtn.getId()) {
			backMain();
		} else if (v.getId() == voiceBtn.getId()) {
			// isrDialog is created in onStart, so it exists before the voice button can be
			// pressed.
			isrDialog.show();
			FlurryAgent.logEvent("flurry_user_voice");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = (Bitmap) extras.get("data");
				if (photo != null) {
					imgView.setImageBitmap(photo);
					// Writes to the same path the submit thread uploads from.
					FileUtil.writeBitmapToFile(photo,Globle.SDCARDPATH+"photo.jpg");
					hasPhoto = true;
				}
			}
		}
	}

	/**
	 * Used by both closeBtn and the back key. CLEAR_TOP returns to an existing MainActivity.
	 */
	private void backMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.overridePendingTransition(R.anim.enter_item, R.anim.exit_item);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		text = "";
		// A new recognizer dialog is built on every onStart and set to the "sms" engine.
		isrDialog = new RecognizerDialog(this, "appid=YOUR_IFLYTEK_APP_ID");
		isrDialog.setEngine("sms", null, null);
		isrDialog.setListener(this);
		watcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				thisStr = askEditText.getText().toString().trim();
				// The length is measured after trimming. For example, 100 characters ending in two
				// spaces trim to 98 and show no alert, while 100 non-space characters show it on
				// every edit.
				if (thisStr.length() >= 100) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							AskActivity.this);
					dialog.setTitle("字数限制");
					dialog.setMessage("你的问题太长了，精简一点吧");
					dialog.setPositiveButton("知道了",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					dialog.show();
				}
				// This check does not trim, so text of only spaces still shows the submit button.
				if (askEditText.getText().toString().equals("")) {
					tijiao.setVisibility(View.GONE);
				} else {
					tijiao.setVisibility(View.VISIBLE);
				}
				// Every edit starts a new lookup thread. Results come back to myHandler as
				// TYPE_PULLDATA.
				mSimlarRunnable = new SimlarRunnable();
				new Thread(mSimlarRunnable).start();
			}
		};
		askEditText.addTextChangedListener(watcher);

	}

	/**
	 * Reads the current text and runs the network lookup off the main thread, then signals
	 * myHandler.
	 */
	class SimlarRunnable implements Runnable {
		@Override
		public void run() {
			thisStr = askEditText.getText().toString().trim();
			dataSimilar = QuestionNet.findSimulars(thisStr);
			myHandler.sendEmptyMessage(TYPE_PULLDATA);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		askEditText.removeTextChangedListener(watcher);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myTimer.cancel();
	}

	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		// Only the first result's text is appended. setText fires the text watcher, which starts a
		// similar-question lookup.
		text = results.get(0).text;
		String temp = askEditText.getText().toString();
		askEditText.setText(temp + text);
		isrDialog.dismiss();
	}

	public void onEnd(SpeechError error) {
		if (error != null) {
			System.out.println("Error");
		}
	}

	/**
	 * Created in onCreate on the main thread, so handleMessage runs there and can update views.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TYPE_PULLDATA:
				// An empty result hides tishi and xuxian; any result shows them.
				if (dataSimilar.size() == 0) {
					tishi.setVisibility(View.GONE);
					xuxian.setVisibility(View.GONE);
				} else {
					tishi.setVisibility(View.VISIBLE);
					xuxian.setVisibility(View.VISIBLE);
				}
				initSimilarView();
				break;
			}
		}
	}

	public void onBackPressed() {
		backMain();

	}

}
