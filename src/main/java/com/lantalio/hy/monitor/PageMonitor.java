package com.lantalio.hy.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Records which hybrid pages were opened and closed (shown by the debug tools).
 */
public class PageMonitor {

	private static PageMonitor instance = new PageMonitor();

	private final List<String> openPages = new ArrayList<String>();

	public static PageMonitor getInstance() {
		return instance;
	}

	public void onPageLoad(String url) {
		openPages.add(url);
	}

	public void onPageClose(String url) {
		openPages.remove(url);
	}

	public List<String> getOpenPages() {
		return openPages;
	}
}
