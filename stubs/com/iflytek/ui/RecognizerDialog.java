package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.speech.RecognizerResult;

import java.util.ArrayList;

/**
 * Stand-in for iFlytek's speech recognizer dialog, which needs a microphone and iFlytek's speech
 * server: the words that would be heard are typed into its field, and its button hands them to
 * the listener as the recognised result, then ends the recognition.
 */
public class RecognizerDialog extends Dialog {
	private RecognizerDialogListener listener;
	final EditText heard;

	public RecognizerDialog(Context context, String params) {
		super(context);
		setTitle("请说话");
		heard = new EditText(context);
		Button done = new Button(context);
		done.setText("说完了");
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
				results.add(new RecognizerResult(heard.getText().toString()));
				listener.onResults(results, true);
				listener.onEnd(null);
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(heard);
		layout.addView(done);
		setContentView(layout);
	}

	public void setEngine(String engine, String params, String grammar) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}
}
