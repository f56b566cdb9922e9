package com.lantalio.hy;

import com.lantalio.hy.delegate.IProjectDelegate;
import com.lantalio.hy.hywebview.HyPRWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * A hybrid project of the pull-refresh web views: the open views and the delegate their events go
 * to.
 */
public class HyProject extends Project {

	private final List<HyPRWebView> webViews = new ArrayList<HyPRWebView>();
	private IProjectDelegate projectDelegate;

	public HyProject(String hybridId) {
		super(hybridId);
	}

	public void addWebView(HyPRWebView webView) {
		if (!webViews.contains(webView)) {
			webViews.add(webView);
		}
	}

	public void removeWebView(HyPRWebView webView) {
		webViews.remove(webView);
	}

	public List<HyPRWebView> getWebViews() {
		return webViews;
	}

	public IProjectDelegate getProjectDelegate() {
		return projectDelegate;
	}

	public void setProjectDelegate(IProjectDelegate projectDelegate) {
		this.projectDelegate = projectDelegate;
	}
}
