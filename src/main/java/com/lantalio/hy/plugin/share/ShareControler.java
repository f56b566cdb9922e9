/*
 * Keeps one process-wide share implementation; getShare returns null until setShare is called.
 */
package com.lantalio.hy.plugin.share;

/**
 * Holds the app's share implementation.
 */
public class ShareControler {

	private static ShareControler instance = new ShareControler();

	private IShare share;

	public static ShareControler getInstance() {
		return instance;
	}

	public IShare getShare() {
		return share;
	}

	public void setShare(IShare share) {
		this.share = share;
	}
}
