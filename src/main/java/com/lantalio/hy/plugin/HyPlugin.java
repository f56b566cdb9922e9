package com.lantalio.hy.plugin;

/**
 * A native handler of bridge calls. The handler names it takes are given by the
 * PluginAnnotation on receiveJsMsg ("a|b|c").
 */
public interface HyPlugin {

	void onCreate();

	void onDestory();

	void receiveJsMsg(JSResponse response, String method);
}
