package com.lantalio.hy.util.scheme;

import android.content.Context;

/**
 * Opens a URL a hybrid page navigates to that is not a web page (tel:, sms:, app schemes).
 */
public interface IHyStandaloneScheme {

	/** 0 when the URL is not handled and the web view loads it. */
	int openScheme(Context context, String url);
}
