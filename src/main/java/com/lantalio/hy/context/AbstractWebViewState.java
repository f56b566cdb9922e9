package com.lantalio.hy.context;

/**
 * Load events of a hybrid web view; subclasses override those they need.
 */
public abstract class AbstractWebViewState {

	public void onPageStarted(IHyWebView webView, String url) {
	}

	public void onPageStopped(IHyWebView webView, String url) {
	}

	public void onReceivedError(IHyWebView webView, int errorCode, String description, String failingUrl) {
	}

	public void onReceivedTitle(IHyWebView webView, String title) {
	}
}
