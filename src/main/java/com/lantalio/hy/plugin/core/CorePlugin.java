package com.lantalio.hy.plugin.core;

import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;

/**
 * Page calls every host answers: closing the page and asking for its start data go to the
 * page's native host.
 */
public class CorePlugin implements HyPlugin {

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestory() {
	}

	@Override
	@PluginAnnotation(name = "webview.close|webview.getInitData")
	public void receiveJsMsg(JSResponse response, String method) {
		ContextParam cParam = response.getContextParam();
		if (cParam.hyView.getPluginHandler() != null) {
			cParam.hyView.getPluginHandler().receive(method, cParam.data);
		}
		response.success(null);
	}
}
