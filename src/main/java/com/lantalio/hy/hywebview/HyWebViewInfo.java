/*
 * Holds the settings a hybrid page is opened with as plain fields with accessors, plus a string
 * map of values pages keep with it; copyTo moves everything onto another instance.
 */
package com.lantalio.hy.hywebview;

import java.util.HashMap;
import java.util.Map;

/**
 * How a hybrid page is opened: its URL, name, hybrid id, bar type and title, animation, and the
 * values pages keep with it.
 */
public class HyWebViewInfo {

	/**
	 * A navibar type equal to this marks an ad page.
	 */
	public static final String AD_BROWSER = "navibar-ad";

	private String url;
	private String name;
	private String hybridId;
	private String navibarType;
	private String navigation;
	private String orientation;
	private String animate;
	private String loadViewModule;
	private String method;
	private String postData;
	private String mixedMode;
	private String rmenu;
	/**
	 * Pages show loading unless set otherwise.
	 */
	private boolean showLoading = true;
	private Map<String, String> userData = new HashMap<String, String>();

	/**
	 * The constant is compared first, so a null type gives false.
	 */
	public static boolean isADBrowser(String navibarType) {
		return AD_BROWSER.equals(navibarType);
	}

	public boolean isADBrowser() {
		return isADBrowser(navibarType);
	}

	/**
	 * Overwrites every field of info, nulls included, so info ends up matching this object.
	 */
	public void copyTo(HyWebViewInfo info) {
		info.url = url;
		info.name = name;
		info.hybridId = hybridId;
		info.navibarType = navibarType;
		info.navigation = navigation;
		info.orientation = orientation;
		info.animate = animate;
		info.loadViewModule = loadViewModule;
		info.method = method;
		info.postData = postData;
		info.mixedMode = mixedMode;
		info.rmenu = rmenu;
		info.showLoading = showLoading;
		// A fresh map, so later puts on either object stay separate; the String keys and values
		// themselves cannot change.
		info.userData = new HashMap<String, String>(userData);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHybridId() {
		return hybridId;
	}

	public void setHybridId(String hybridId) {
		this.hybridId = hybridId;
	}

	public String getNavibarType() {
		return navibarType;
	}

	public void setNavibarType(String navibarType) {
		this.navibarType = navibarType;
	}

	public String getNavigation() {
		return navigation;
	}

	public void setNavigation(String navigation) {
		this.navigation = navigation;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getAnimate() {
		return animate;
	}

	public void setAnimate(String animate) {
		this.animate = animate;
	}

	public String getLoadViewModule() {
		return loadViewModule;
	}

	public void setLoadViewModule(String loadViewModule) {
		this.loadViewModule = loadViewModule;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getPostData() {
		return postData;
	}

	public void setPostData(String postData) {
		this.postData = postData;
	}

	public String getMixedMode() {
		return mixedMode;
	}

	public void setMixedMode(String mixedMode) {
		this.mixedMode = mixedMode;
	}

	public String getRmenu() {
		return rmenu;
	}

	public void setRmenu(String rmenu) {
		this.rmenu = rmenu;
	}

	public boolean isShowLoading() {
		return showLoading;
	}

	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	/**
	 * A repeated key replaces the earlier value.
	 */
	public void setUserData(String key, String value) {
		userData.put(key, value);
	}

	/**
	 * Null when the key was never set or was set to null.
	 */
	public String getUserData(String key) {
		return userData.get(key);
	}
}
