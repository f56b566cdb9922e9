/*
 * Fans one web view's load events out to a list of callbacks, in the order they were added. A
 * callback added twice is called twice, and an exception from one callback stops the callbacks
 * after it for that event.
 */
package com.lantalio.hy.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * All callbacks of one web view; each event goes to every callback in order.
 */
public class WebViewCallbacks implements WebViewCallback {

	private final List<WebViewCallback> callbacks = new ArrayList<WebViewCallback>();

	public void add(WebViewCallback callback) {
		callbacks.add(callback);
	}

	@Override
	public void onPageStarted(String url) {
		for (WebViewCallback callback : callbacks) {
			callback.onPageStarted(url);
		}
	}

	@Override
	public void onPageFinished(String url) {
		for (WebViewCallback callback : callbacks) {
			callback.onPageFinished(url);
		}
	}

	@Override
	public void onReceivedError(int errorCode, String description, String failingUrl) {
		for (WebViewCallback callback : callbacks) {
			callback.onReceivedError(errorCode, description, failingUrl);
		}
	}
}
