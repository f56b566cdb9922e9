/*
 * Contract for getting a JavaScript executor factory, building frame and business bundle loaders
 * that report through a JSBundleLoaderListener, and setting a hybrid id.
 */
package com.lantalio.react.deprecated;

import android.content.Context;

import com.facebook.react.bridge.JavaScriptExecutor;

public interface JSBundleLoaderManager {

    public JavaScriptExecutor.Factory getJavaScriptExecutorFactory();

    public void createFrameJSBundleLoader(Context context, JSBundleLoaderListener listener);

    public void createBizJSBundleLoader(JSBundleLoaderListener listener);

    public void setHybridId(String hybridId);

}
