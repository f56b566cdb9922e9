/*
 * Static helpers that rewrite a webview.push request's data in place before WebViewPlugin checks
 * its host and passes it to the plugin handler. One resolves the URL and fills in navigation
 * defaults; the other maps short animation names to longer ones.
 */
package com.lantalio.atom.browser.plugin.webview;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.plugin.ContextParam;

public class ParamTransform
{
	/**
	 * 将老的参数转成符合目前hybrid框架的参数
	 * @param cParam
	 * @throws Exception
	 */
	public static void openParamTranform( ContextParam cParam ) throws Exception
	{
		JSONObject data = cParam.data;
		// Throws when data or url is missing; WebViewPlugin checks url before calling and catches
		// exceptions.
		String url = data.getString( "url" );

		if( url.startsWith( "/" ) )
		{
			String webUrl = cParam.hyView.getHyWebViewInfo().getUrl();
			Uri uri = Uri.parse( webUrl );
			url = uri.getScheme() + "://" + uri.getHost() + url;
			data.put( "url", url );
		}

		data.put( "type", "navibar-cq" );
		JSONObject nagi = data.getJSONObject( "naviBar" );

		// naviBar is copied to navigation, with type set to classical-blue when naviBar is absent,
		// empty or has no type; a type that is present is kept.
		if( nagi == null )
		{
			nagi = new JSONObject();
			nagi.put( "type", "classical-blue" );
		}
		else if( nagi.size() == 0 || nagi.getString( "type" ) == null )
		{
			nagi.put( "type", "classical-blue" );
		}
		data.put( "navigation", nagi );
	}

	public static void changeAnimationToOld( ContextParam cParam )
	{
		JSONObject data = cParam.data;
		String animation = data.getString( "animate" );

		if( "top".equals( animation ) )
		{
			data.put( "animate", "moveFromTop" );
		}
		else if( "bottom".equals( animation ) )
		{
			data.put( "animate", "moveFromBottom" );
		}
		else if( "left".equals( animation ) )
		{
			data.put( "animate", "moveFromLeft" );
		}
		else if( "none".equals( animation ) )
		{
			data.put( "animate", "none" );
		}
		else
		{
			// Any other value, including null, becomes moveFromRight.
			data.put( "animate", "moveFromRight" );
		}
		
	}
}
