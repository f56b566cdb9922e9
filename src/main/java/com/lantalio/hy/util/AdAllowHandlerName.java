package com.lantalio.hy.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Which bridge handlers pages may call: ad pages are rejected the account and pay handlers,
 * pages of unknown hosts may call only the harmless ones.
 */
public class AdAllowHandlerName {

	private static AdAllowHandlerName instance = new AdAllowHandlerName();

	private final Set<String> allow = new HashSet<String>(Arrays.asList("webview.open", "webview.back",
			"webview.pop", "webview.hideLoadView", "webview.showLoading", "navigation.refresh",
			"navigator.refresh", "navigation.display", "navigation.displayStatus", "showOptionMenu",
			"hideOptionMenu", "share.share", "share.showShareMenu", "view.list"));

	private final Set<String> adReject = new HashSet<String>(Arrays.asList("gonglue.login", "gonglue.qpay",
			"gonglue.contact", "user.getInfo", "pay.pay"));

	private final Set<String> normalReject = new HashSet<String>();

	public static AdAllowHandlerName getInstance() {
		return instance;
	}

	public boolean isAllow(String handlerName) {
		return allow.contains(handlerName);
	}

	public boolean isReject(String handlerName) {
		return adReject.contains(handlerName);
	}

	public boolean isNormalReject(String handlerName) {
		return normalReject.contains(handlerName);
	}
}
