package com.lantalio.hy.base;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.context.IHyWebView;

/**
 * Sends results and events from native code into a page's bridge script.
 */
public interface IBridgeHandler {

	void response(IHyWebView webView, String id, boolean success, int code, String message, JSONObject data);

	void sendEvent(IHyWebView webView, String event, JSONObject data);
}
