/*
 * Keeps one shared holder for the scheme dispatcher and the standalone-scheme handler, reached
 * through getInstance. Until a non-null dispatcher is set, the default one opens the URL as a VIEW
 * intent for a result, limited to the calling activity's own package so only this app's activities
 * can answer it.
 */
package com.lantalio.hy.util.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Holds the app's scheme dispatcher; without one, scheme URLs are sent as a VIEW intent.
 */
public class SchemeDispatcherControler {

	private static SchemeDispatcherControler instance = new SchemeDispatcherControler();

	private IHySchemeDispatcher hySchemeDispatcher = new IHySchemeDispatcher() {
		@Override
		public void sendSchemeForResult(Activity activity, String url, int requestCode) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setPackage(activity.getPackageName());
			activity.startActivityForResult(intent, requestCode);
		}
	};

	private IHyStandaloneScheme hyStandaloneScheme;

	public static SchemeDispatcherControler getInstance() {
		return instance;
	}

	public IHySchemeDispatcher getHySchemeDispatcher() {
		return hySchemeDispatcher;
	}

	public void setHySchemeDispatcher(IHySchemeDispatcher dispatcher) {
		// A null dispatcher is ignored, so getHySchemeDispatcher never returns null; the
		// standalone scheme, by contrast, stays null until set and may be set back to null.
		if (dispatcher != null) {
			this.hySchemeDispatcher = dispatcher;
		}
	}

	public IHyStandaloneScheme getHyStandaloneScheme() {
		return hyStandaloneScheme;
	}

	public void setHyStandaloneScheme(IHyStandaloneScheme scheme) {
		this.hyStandaloneScheme = scheme;
	}
}
