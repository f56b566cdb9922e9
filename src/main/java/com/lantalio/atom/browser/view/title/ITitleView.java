package com.lantalio.atom.browser.view.title;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * A title bar of a hybrid page, built from the page's "navigation" JSON.
 */
public interface ITitleView {

	void setParam(Activity activity, JSONObject titleParam, Typeface typeface);

	View getTitleView();

	void refresh(JSONObject titleParam);

	void setTitleListener(TitleListener listener);

	void setVisibility(int visibility);
}
