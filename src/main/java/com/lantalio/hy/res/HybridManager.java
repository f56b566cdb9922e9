/*
 * Looks up a page's hybrid id: its hybridId parameter, else its host, null for empty URLs.
 */
package com.lantalio.hy.res;

import com.lantalio.hy.util.URLHelper;

/**
 * Maps page URLs to hybrid ids.
 */
public class HybridManager {

	private static HybridManager instance = new HybridManager();

	public static HybridManager getInstance() {
		return instance;
	}

	public String getHybrididByUrlandParam(String url) {
		return URLHelper.getHybridId(url);
	}
}
