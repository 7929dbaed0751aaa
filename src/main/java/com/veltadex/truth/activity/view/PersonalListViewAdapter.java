/*
 * Binds followed questions to rows that show the title and the formatted modification time. The
 * count button appears only for ids listed in Globle.changeQuestionIds, and its text comes from
 * MainActivity.changesMap, so both shared collections must be filled before the list draws.
 */
package com.veltadex.truth.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.veltadex.truth.activity.MainActivity;
import com.veltadex.truth.activity.R;
import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.entity.Question;

import java.util.ArrayList;

/**
 * 关注的问题列表：标题、修改时间，有改动的问题带上新回答数的标记
 */
public class PersonalListViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Question> questions;

	public PersonalListViewAdapter(Context context, ArrayList<Question> questions) {
		this.context = context;
		this.questions = questions;
	}

	public int getCount() {
		return questions.size();
	}

	public Object getItem(int position) {
		return questions.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.personallistview_item, parent, false);
		}
		Question question = questions.get(position);
		((TextView) convertView.findViewById(R.id.personal_tv)).setText(question.getTitle());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(question.getDateModifiedFormat());
		Button countBtn = (Button) convertView.findViewById(R.id.count_btn);
		if (Globle.changeQuestionIds.contains(question.getQuestionId())) {
			// 只改了日期的问题没有回答数
			Object changes = MainActivity.changesMap.get(question.getQuestionId());
			// A map value of 3 shows "3". An id with no map entry still shows the button, with
			// empty text.
			countBtn.setText(changes == null ? "" : changes.toString());
			countBtn.setVisibility(View.VISIBLE);
		} else {
			// Hiding the button here stops a recycled row from keeping the previous question's
			// badge.
			countBtn.setVisibility(View.GONE);
		}
		return convertView;
	}
}
