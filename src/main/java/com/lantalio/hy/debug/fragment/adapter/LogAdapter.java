/*
 * Shows a list of strings, one padded text row each; the list is held, not copied, so the owner's
 * changes show after notifyDataSetChanged. OfflineAdapter and PluginAdapter build on it with their
 * own lists.
 */
package com.lantalio.hy.debug.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One text row per log line.
 */
public class LogAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> logs;

	public LogAdapter(Context context, List<String> logs) {
		this.context = context;
		this.logs = logs;
	}

	@Override
	public int getCount() {
		return logs.size();
	}

	@Override
	public String getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so convertView must be a TextView made here.
		TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
		textView.setPadding(20, 10, 20, 10);
		textView.setText(logs.get(position));
		return textView;
	}
}
