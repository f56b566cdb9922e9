package com.lantalio.hy.res.utils;

/**
 * Waits for a hybrid project's offline package before its first page loads. No packages are
 * downloaded in this build, so the page loads at once.
 */
public class FirstPageLoadUtil {

	public interface CallBack {
		void end();
	}

	private static FirstPageLoadUtil instance = new FirstPageLoadUtil();

	public static FirstPageLoadUtil getInstance() {
		return instance;
	}

	public void start(String hybridId, CallBack callBack) {
		callBack.end();
	}
}
