package com.lantalio.hy.util.scheme;

import android.app.Activity;

/**
 * Opens an app scheme URL from a hybrid page.
 */
public interface IHySchemeDispatcher {

	void sendSchemeForResult(Activity activity, String url, int requestCode);
}
