package com.lantalio.hy.debug.fragment.adapter;

import android.content.Context;

import com.lantalio.hy.ProjectManager;

import java.util.ArrayList;

/**
 * The hybrid projects (resource packages) opened so far, by hybrid id.
 */
public class PluginAdapter extends LogAdapter {

	public PluginAdapter(Context context) {
		super(context, new ArrayList<String>(ProjectManager.getInstance().getProjectIds()));
	}
}
