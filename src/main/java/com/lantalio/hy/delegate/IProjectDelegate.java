package com.lantalio.hy.delegate;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.plugin.PluginContext;

/**
 * Receives the events of a project's pull-refresh web views and sends events into them.
 */
public interface IProjectDelegate {

	void onEvent(String event, HyPRWebView webView);

	void onEvent(String event, HyPRWebView webView, PluginContext pluginContext, JSONObject bridge);

	void sendEvent(HyPRWebView webView, String event, JSONObject data);

	void sendEvent(HyPRWebView webView, String event, String data);
}
