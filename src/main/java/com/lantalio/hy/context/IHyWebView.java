package com.lantalio.hy.context;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.Project;
import com.lantalio.hy.hywebview.HyWebViewInfo;

import java.util.Set;

/**
 * A web view of the hybrid framework as pages and plugins see it.
 */
public interface IHyWebView {

	Context getContext();

	void loadUrl(String url);

	void postUrl(String url, byte[] data);

	String getUrl();

	String getTitle();

	boolean canGoBack();

	void goBack();

	void setMixedContentMode(int mode);

	void onDestory();

	HyWebViewInfo getHyWebViewInfo();

	Set<IHyPageStatus> getHyPageStatusSet();

	void addHyPageStatus(IHyPageStatus pageStatus);

	void addWebViewState(AbstractWebViewState state);

	PluginHandler getPluginHandler();

	void setPluginHandler(PluginHandler pluginHandler);

	Project getProject();

	void setProject(Project project);

	/** Runs a script in the page (the bridge's answers and events). */
	void runJavascript(String script);

	/** Sends an event into the page's bridge script. */
	void sendEvent(String event, JSONObject data);

	/** Whether the page asked for the back key ("webview.onBack"). */
	boolean isBackIntercepted();

	void setBackIntercepted(boolean intercepted);
}
