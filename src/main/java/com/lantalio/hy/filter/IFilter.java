package com.lantalio.hy.filter;

import com.lantalio.hy.context.IHyWebView;
import com.lantalio.hy.util.QunarWebResourceResponse;

/**
 * Sees every URL a hybrid web view loads or requests.
 */
public interface IFilter {

	/** True when the filter handled the URL and the web view must not load it. */
	boolean shouldOverrideUrlLoading(IHyWebView view, String url);

	/** A response to use instead of the network, or null. */
	QunarWebResourceResponse shouldInterceptRequest(IHyWebView view, String url, String cookieStr);
}
