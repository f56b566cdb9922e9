package com.lantalio.hy.util;

import com.lantalio.hy.context.IHyWebView;

/**
 * Back key of a hybrid page: the page may take it over (it registers "webview.onBack");
 * otherwise the result goes back.
 */
public class BackEventHandler {

	public interface Result {
		void back();
	}

	public void handle(IHyWebView webView, Result result) {
		if (webView != null && webView.isBackIntercepted()) {
			webView.sendEvent("webview.onBack", null);
		} else {
			result.back();
		}
	}
}
