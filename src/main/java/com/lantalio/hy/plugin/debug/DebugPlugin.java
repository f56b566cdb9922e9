/*
 * Answers "debug.pages" with the URLs PageMonitor currently records as open, under the key
 * "pages".
 */
package com.lantalio.hy.plugin.debug;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.monitor.PageMonitor;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;

/**
 * Debug builds only: lets a page list the hybrid pages open now.
 */
public class DebugPlugin implements HyPlugin {

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestory() {
	}

	@Override
	@PluginAnnotation(name = "debug.pages")
	public void receiveJsMsg(JSResponse response, String method) {
		JSONObject result = new JSONObject();
		// The monitor's own list object goes into the result.
		result.put("pages", PageMonitor.getInstance().getOpenPages());
		response.success(result);
	}
}
