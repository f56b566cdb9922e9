package com.lantalio.hy.hywebview;

import com.lantalio.hy.DefaultBridgeHandler;

/**
 * Bridge handler of a pull-refresh web view; answers go through the default bridge script.
 */
public class HyPRBridgeHandler extends DefaultBridgeHandler {

	private final HyPRWebView prWebView;

	public HyPRBridgeHandler(HyPRWebView prWebView) {
		this.prWebView = prWebView;
	}

	public HyPRWebView getPRWebView() {
		return prWebView;
	}
}
