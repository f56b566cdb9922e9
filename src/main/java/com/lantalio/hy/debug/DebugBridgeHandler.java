/*
 * Wraps another IBridgeHandler and writes each answer or event to HyLog before passing it on
 * unchanged, so it can take the place of a project's bridge.
 */
package com.lantalio.hy.debug;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.base.IBridgeHandler;
import com.lantalio.hy.context.IHyWebView;
import com.lantalio.hy.util.HyLog;

/**
 * Logs every answer and event before the wrapped bridge handler sends it.
 */
public class DebugBridgeHandler implements IBridgeHandler {

	private final IBridgeHandler handler;

	public DebugBridgeHandler(IBridgeHandler handler) {
		this.handler = handler;
	}

	@Override
	public void response(IHyWebView webView, String id, boolean success, int code, String message, JSONObject data) {
		// The entry is logged before delegating, so it appears even if sending fails; null data
		// prints as null.
		HyLog.debug("HyBridge", "response id=" + id + " ret=" + success + " code=" + code + " msg=" + message + " data=" + data);
		handler.response(webView, id, success, code, message, data);
	}

	@Override
	public void sendEvent(IHyWebView webView, String event, JSONObject data) {
		HyLog.debug("HyBridge", "event " + event + " data=" + data);
		handler.sendEvent(webView, event, data);
	}
}
