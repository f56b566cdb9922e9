/*
 * Turns native answers and events into script calls run in the page through
 * IHyWebView.runJavascript. Each payload is built as a JSON object and pasted into the call as an
 * object literal. The window.HyBridge&& guard makes the call do nothing when the page has no
 * bridge script.
 */
package com.lantalio.hy;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.base.IBridgeHandler;
import com.lantalio.hy.context.IHyWebView;

/**
 * Calls the page's bridge script: HyBridge._callback(result) answers a call by its id,
 * HyBridge._event(name, data) sends an event.
 */
public class DefaultBridgeHandler implements IBridgeHandler {

	@Override
	public void response(IHyWebView webView, String id, boolean success, int code, String message, JSONObject data) {
		JSONObject result = new JSONObject();
		result.put("id", id);
		result.put("ret", success);
		result.put("errcode", code);
		result.put("errmsg", message);
		result.put("data", data);
		webView.runJavascript("window.HyBridge&&HyBridge._callback(" + result.toJSONString() + ")");
	}

	@Override
	public void sendEvent(IHyWebView webView, String event, JSONObject data) {
		JSONObject result = new JSONObject();
		result.put("event", event);
		result.put("data", data);
		webView.runJavascript("window.HyBridge&&HyBridge._event(" + result.toJSONString() + ")");
	}
}
