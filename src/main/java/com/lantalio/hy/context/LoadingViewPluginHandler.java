/*
 * Maps two plugin actions onto the loading view controller of one HyLoadingWebView; any other
 * action is ignored.
 */
package com.lantalio.hy.context;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.hywebview.HyLoadingWebView;

/**
 * Shows or hides the loading view of a hybrid page on "webview.hideLoadView" and
 * "webview.showLoading".
 */
public class LoadingViewPluginHandler {

	private final HyLoadingWebView webView;

	public LoadingViewPluginHandler(HyLoadingWebView webView) {
		this.webView = webView;
	}

	public void receive(String action, Object msg) {
		if ("webview.hideLoadView".equals(action)) {
			webView.getLoadingViewController().hideLoading();
		} else if ("webview.showLoading".equals(action) && msg instanceof JSONObject) {
			String show = ((JSONObject) msg).getString("show");
			// Only the strings "true" or "1" show loading; any other value, including a missing
			// key, hides it.
			if ("true".equals(show) || "1".equals(show)) {
				webView.getLoadingViewController().setLoadingState();
			} else {
				webView.getLoadingViewController().hideLoading();
			}
		}
	}
}
