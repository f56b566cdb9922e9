package com.lantalio.react.deprecated;

/**
 * Told when a JS bundle loader has been created, or failed.
 */
public interface JSBundleLoaderListener {

	void onSuccess(Object jsBundleLoader);

	void onFailure(Throwable e);
}
