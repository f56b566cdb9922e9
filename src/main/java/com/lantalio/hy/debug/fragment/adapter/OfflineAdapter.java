package com.lantalio.hy.debug.fragment.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The URLs served from offline packages; this build downloads no packages, so the list is empty.
 */
public class OfflineAdapter extends LogAdapter {

	public OfflineAdapter(Context context) {
		super(context, new ArrayList<String>());
	}
}
