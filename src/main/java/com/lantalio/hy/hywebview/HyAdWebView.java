/*
 * A loading web view for ad pages; getIHyWebView returns the same inner web view as getHyIWebView.
 */
package com.lantalio.hy.hywebview;

import android.content.Context;
import android.util.AttributeSet;

import com.lantalio.hy.context.IHyWebView;

/**
 * The web view of ad pages.
 */
public class HyAdWebView extends HyLoadingWebView {

	public HyAdWebView(Context context) {
		super(context);
	}

	public HyAdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IHyWebView getIHyWebView() {
		return getHyIWebView();
	}
}
