/*
 * Sends the result of one bridge call back to the page through the bridge of the calling view's
 * project, marked as success or error and tagged with the call's id.
 */
package com.lantalio.hy.plugin;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.Project;

/**
 * The answer to one bridge call; it goes back through the project's bridge handler.
 */
public class JSResponse {

	/**
	 * Every success answer carries this code; error answers carry the caller's own code instead.
	 */
	public static final int SUCCESS_CODE = -10000;

	private final ContextParam contextParam;

	public JSResponse(ContextParam contextParam) {
		this.contextParam = contextParam;
	}

	public ContextParam getContextParam() {
		return contextParam;
	}

	public void success(JSONObject data) {
		Project project = contextParam.hyView.getProject();
		// With no project on the calling view the answer is dropped and the page gets no reply;
		// hyView itself must be non-null.
		if (project != null) {
			project.getBridge().response(contextParam.hyView, contextParam.id, true, SUCCESS_CODE, "", data);
		}
	}

	public void error(int code, String message, JSONObject data) {
		Project project = contextParam.hyView.getProject();
		if (project != null) {
			project.getBridge().response(contextParam.hyView, contextParam.id, false, code, message, data);
		}
	}
}
