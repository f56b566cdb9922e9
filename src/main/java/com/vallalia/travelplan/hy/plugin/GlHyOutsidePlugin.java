package com.vallalia.travelplan.hy.plugin;

import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;

/**
 * The app's calls while the CREATE tab is hidden: pages opened outside the tab have no tab
 * fragment to answer them, so they are told the call is not supported here.
 */
public class GlHyOutsidePlugin implements HyPlugin {

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestory() {
	}

	@Override
	@PluginAnnotation(name = "gonglue.selectCity|gonglue.trainDatePicker|gonglue.login|gonglue.contact|gonglue.qpay|gonglue.openPersonalHomePage")
	public void receiveJsMsg(JSResponse response, String method) {
		response.error(10001, "当前页面不支持", null);
	}
}
