package com.lantalio.hy.plugin;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.context.IHyWebView;

/**
 * One bridge call: its id, handler name, data and the web view it came from.
 */
public class ContextParam {

	public String id;
	public String handlerName;
	public JSONObject data;
	public IHyWebView hyView;

	public ContextParam() {
	}

	public ContextParam(String id, String handlerName, JSONObject data, IHyWebView hyView) {
		this.id = id;
		this.handlerName = handlerName;
		this.data = data;
		this.hyView = hyView;
	}
}
