/*
 * Sends the page's show and hide life-cycle events, each as a bridge event with no data.
 */
package com.lantalio.hy.util;

import com.lantalio.hy.context.IHyWebView;

/**
 * Page life-cycle events sent into the page's JS bridge.
 */
public class SendMessageUtil {

	public static void sendBeforeShowMessage(IHyWebView webView) {
		webView.sendEvent("webview.beforeShow", null);
	}

	public static void sendShowMessage(IHyWebView webView) {
		webView.sendEvent("webview.show", null);
	}

	public static void sendBeforeHideMessage(IHyWebView webView) {
		webView.sendEvent("webview.beforeHide", null);
	}

	public static void sendHideMessage(IHyWebView webView) {
		webView.sendEvent("webview.hide", null);
	}
}
