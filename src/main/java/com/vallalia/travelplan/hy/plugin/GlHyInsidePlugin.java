package com.vallalia.travelplan.hy.plugin;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.context.PluginHandler;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;

/**
 * The app's calls of the CREATE tab page: each goes to the tab fragment (the page's plugin
 * handler) with "jsResponseId"; the fragment answers later through
 * ProjectManager.setJsResponseResultSucess / setJsResponseResultError.
 */
public class GlHyInsidePlugin implements HyPlugin {

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestory() {
	}

	@Override
	@PluginAnnotation(name = "gonglue.selectCity|gonglue.trainDatePicker|gonglue.login|gonglue.contact|gonglue.qpay|gonglue.openPersonalHomePage")
	public void receiveJsMsg(JSResponse response, String method) {
		ContextParam cParam = response.getContextParam();
		PluginHandler handler = cParam.hyView.getPluginHandler();
		if (handler == null) {
			response.error(10001, "当前页面不支持", null);
			return;
		}
		JSONObject data = cParam.data == null ? new JSONObject() : cParam.data;
		data.put("jsResponseId", cParam.id);
		ProjectManager.getInstance().putJsResponse(cParam.id, response);
		handler.receive(method, data);
	}
}
