/*
 * Collects a title, URL and web view through a builder and shows a share dialog with them.
 */
package com.lantalio.hy.plugin.share;

import android.content.Context;

import com.lantalio.hy.context.IHyWebView;
import com.lantalio.hy.view.HyShareDialog;

/**
 * Opens the share dialog for a hybrid page.
 */
public class NewHyShareDialog {

	public static class Build {
		private String title;
		private String url;
		private IHyWebView hyWebView;

		public Build setTitle(String title) {
			this.title = title;
			return this;
		}

		public Build setUrl(String url) {
			this.url = url;
			return this;
		}

		public Build setHyWebView(IHyWebView hyWebView) {
			this.hyWebView = hyWebView;
			return this;
		}

		public NewHyShareDialog build() {
			return new NewHyShareDialog(this);
		}
	}

	private final Build build;

	/**
	 * The dialog keeps the Build itself, not copies of its fields, so setters called after build()
	 * still change what share shows.
	 */
	NewHyShareDialog(Build build) {
		this.build = build;
	}

	public void share(Context context) {
		// Each call makes and shows a new dialog; fields never set are passed as null.
		new HyShareDialog(context, build.title, build.url, build.hyWebView).show();
	}
}
