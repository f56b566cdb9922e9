/*
 * Relays navigation bar calls from the page to the web view's plugin handler. display and
 * displayStatus wrap the call id and data in a new object and send no reply. The two refresh
 * methods go through refreshHeader, which replies with success or error 20403. The handler
 * receives the method name itself as the key.
 */
package com.lantalio.atom.browser.plugin.webview;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.lantalio.hy.util.LogUtil;

/**
 * navigation.display/displayStatus/refresh | navigator.refresh
 *
 */
public class HeaderPlugin implements HyPlugin {


    @Override
    public void onCreate() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    @PluginAnnotation(name = "navigation.display | navigation.displayStatus | navigation.refresh | navigator.refresh")
    public void receiveJsMsg(JSResponse response, String method) {
      
            ContextParam cParam = response.getContextParam();
            // navigation.display
            if ("navigation.display".equals(method)) {
            	 JSONObject data=new JSONObject();
            	 data.put("id", cParam.id);
            	 data.put("data", cParam.data);
                 // Unlike the refresh branches, no success or error is sent back from here.
                 cParam.hyView.getPluginHandler().receive("navigation.display", data);
            } 
            else if ("navigation.displayStatus".equals(method)) {
            	 JSONObject data=new JSONObject();
            	 data.put("id", cParam.id);
            	 data.put("data", cParam.data);
                 cParam.hyView.getPluginHandler().receive("navigation.displayStatus", data);
            } 
            else if ("navigation.refresh".equals(method)) {
            	JSONObject data = new JSONObject();
            	data.put("data", cParam.data);
            	// The data arrives wrapped, e.g. {"data":{"title":"x"}}, while navigator.refresh
            	// below passes {"title":"x"} unchanged, so handlers get different shapes for the
            	// same action.
            	refreshHeader(response, data, cParam, method);
            	LogUtil.i("TEST", "navigation.refresh");
            } 
            else if( "navigator.refresh".equals( method ) )
            {
            	refreshHeader(response, cParam.data, cParam, method);
            }

    }
    
    private void refreshHeader( JSResponse response, JSONObject data, ContextParam cParam, String method ) 
    {
    	// Any exception thrown by the handler becomes error 20403 instead of leaving this method.
    	try
		{
			cParam.hyView.getPluginHandler().receive( method, data );
			response.success( null );
		}
		catch ( Exception e )
		{
			LogUtil.e( "HyLog", "刷新导航条异常", e );
			response.error( 20403, "刷新导航条异常", null );
		}
    }
}
