/*
 * Binds a list of Similar entries to rows of asklistview_item, each row showing only the title.
 * getItem returns the Similar itself, so a click handler can read its id, and the position doubles
 * as the item id.
 */
package com.veltadex.truth.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltadex.truth.activity.R;
import com.veltadex.truth.data.entity.Similar;

import java.util.ArrayList;

/**
 * 相似问题列表，每行一个问题标题
 */
public class AskAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Similar> similars;

	public AskAdapter(Context context, ArrayList<Similar> similars) {
		this.context = context;
		this.similars = similars;
	}

	public int getCount() {
		return similars.size();
	}

	public Object getItem(int position) {
		return similars.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. Passing false inflates with the parent's layout params
		// without attaching the row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.asklistview_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_askQuestion)).setText(similars.get(position).getTitle());
		return convertView;
	}
}
