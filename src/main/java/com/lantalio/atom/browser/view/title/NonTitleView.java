/*
 * The title option with no bar: every method does nothing and getTitleView returns null, so code
 * that uses the view has to allow for null.
 */
package com.lantalio.atom.browser.view.title;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * The "navibar-none" title: no bar at all.
 */
public class NonTitleView implements ITitleView {

	@Override
	public void setParam(Activity activity, JSONObject titleParam, Typeface typeface) {
	}

	@Override
	public View getTitleView() {
		// Null means there is no view to add.
		return null;
	}

	@Override
	public void refresh(JSONObject titleParam) {
	}

	@Override
	public void setTitleListener(TitleListener listener) {
	}

	@Override
	public void setVisibility(int visibility) {
	}
}
