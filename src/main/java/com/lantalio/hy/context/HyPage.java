package com.lantalio.hy.context;

/**
 * The page a pull-refresh web view started or finished loading.
 */
public class HyPage {

	public String url;
	public String title;

	public HyPage(String url, String title) {
		this.url = url;
		this.title = title;
	}
}
