/*
 * Lets a pull-refresh web view drive its inner web view: attach it to a project delegate, a bridge
 * script and the container, then set bridge, cache, debug, colour, layer, user agent and
 * callbacks, and reload or destroy it.
 */
package com.lantalio.hy.hywebview;

import android.graphics.Paint;

import com.lantalio.hy.base.IBridgeHandler;
import com.lantalio.hy.callback.WebViewCallbacks;
import com.lantalio.hy.delegate.IProjectDelegate;

/**
 * What a pull-refresh web view drives on its inner web view.
 */
public interface IHyWebViewInternal extends IHyWebView {

	/**
	 * The container passes itself here, together with the project delegate and the bridge script
	 * for the inner view.
	 */
	void attach(IProjectDelegate projectDelegate, String bridgeScript, HyPRWebView container);

	void reload();

	void destroy();

	void setBridgeEnabled(boolean enabled);

	void setBridgeHandler(IBridgeHandler handler);

	void setCacheMode(int mode);

	void setDebugable(boolean debugable);

	void setHyBackgroundColor(int color);

	void setLayerType(int layerType, Paint paint);

	void setUserAgent(String userAgent);

	void setWebViewCallbacks(WebViewCallbacks callbacks);
}
