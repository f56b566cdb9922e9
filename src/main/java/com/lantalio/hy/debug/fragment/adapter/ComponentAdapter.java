/*
 * Shows ComponentInfo entries as padded plain text rows over the given list, which it holds
 * without copying; an item's id is its position.
 */
package com.lantalio.hy.debug.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantalio.hy.debug.fragment.model.ComponentInfo;

import java.util.List;

/**
 * One row per native component: its name and type.
 */
public class ComponentAdapter extends BaseAdapter {

	private final Context context;
	private final List<ComponentInfo> components;

	public ComponentAdapter(Context context, List<ComponentInfo> components) {
		this.context = context;
		this.components = components;
	}

	@Override
	public int getCount() {
		return components.size();
	}

	@Override
	public ComponentInfo getItem(int position) {
		return components.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so convertView must be a TextView made by this adapter.
		TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
		ComponentInfo info = components.get(position);
		textView.setPadding(20, 10, 20, 10);
		// For name a.Main, type activity and hasData true the row reads a.Main (activity, data);
		// without data it reads a.Main (activity).
		textView.setText(info.name + " (" + info.type + (info.hasData ? ", data" : "") + ")");
		return textView;
	}
}
