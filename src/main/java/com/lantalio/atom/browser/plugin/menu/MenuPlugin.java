/*
 * JS bridge plugin for showOptionMenu and hideOptionMenu. It walks from the response to the
 * context, the web view and its plugin handler, failing with code -1 if any of them is null. It
 * then forwards the method name as the key to the handler and reports success. With HyAdActivity
 * as the handler, this shows or hides its share button.
 */
package com.lantalio.atom.browser.plugin.menu;

import com.lantalio.hy.context.IHyWebView;
import com.lantalio.hy.context.PluginHandler;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;

public class MenuPlugin
	implements HyPlugin
{

	@Override
	public void onCreate()
	{

	}

	@Override
	public void onDestory()
	{

	}

	@Override
	@PluginAnnotation( name = "showOptionMenu|hideOptionMenu" )
	public void receiveJsMsg( JSResponse response, String method )
	{
		// A null response is ignored, since there is nothing to send a reply through.
		if( response != null )
		{
			ContextParam context = response.getContextParam();
			if( context == null )
			{
				response.error( -1, "运行异常！", null );
			}
			else
			{
				IHyWebView webView = context.hyView;
				if( webView == null )
				{
					response.error( -1, "运行异常！", null );
				}
				else
				{
					PluginHandler handler = webView.getPluginHandler();
					if( handler == null )
					{
						response.error( -1, "运行异常！", null );
					}
					else
					{
						if( "showOptionMenu".equals( method ) )
						{
							handler.receive( "showOptionMenu", response.getContextParam().data );
						}
						else if( "hideOptionMenu".equals( method ) )
						{
							handler.receive( "hideOptionMenu", response.getContextParam().data );
						}
						// Success is reported for any method that gets this far, including one
						// that matches neither name.
						response.success( null );
					}
				}
			}
		}

	}
}
