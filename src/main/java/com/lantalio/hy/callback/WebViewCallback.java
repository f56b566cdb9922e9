package com.lantalio.hy.callback;

/**
 * Load events of a pull-refresh web view.
 */
public interface WebViewCallback {

	void onPageStarted(String url);

	void onPageFinished(String url);

	void onReceivedError(int errorCode, String description, String failingUrl);
}
