/*
 * Handles JS bridge calls that manage the page stack. Most branches check their arguments and
 * forward cParam.data to the web view's plugin handler under a key. view.list instead builds a
 * reply from HyActivityManager's activity items. webview.push first rewrites the data through
 * ParamTransform and refuses hosts that are not in Hosts.
 */
package com.lantalio.atom.browser.plugin.webview;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.HyActivityManager;
import com.lantalio.atom.browser.HyActivityManager.ActivityItem;
import com.lantalio.hy.constants.Hosts;
import com.lantalio.hy.hywebview.HyWebViewInfo;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.lantalio.hy.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class WebViewPlugin
	implements HyPlugin
{
	private static final String TAG = HyPlugin.class.getName();

	@Override
	public void onCreate()
	{

	}

	@Override
	public void onDestory()
	{

	}

	@Override
    @PluginAnnotation(name = "webview.open|webview.back|view.list|webview.hideLoadView|webview.push|webview.pop|webview.showLoading")
	public void receiveJsMsg(JSResponse response, String method) {
		ContextParam cParam = response.getContextParam();

		if ("webview.open".equals(method)) {
			// Null data sends no reply at all; an empty url gives error 10004.
			if (cParam.data != null) {
				String url =cParam.data.getString("url");
				if(!TextUtils.isEmpty(url)){
					cParam.hyView.getPluginHandler().receive("webview.open", cParam.data);
					response.success(null);
				}else{
					response.error(10004, "URL不能为空", null);
				}
			}
		} else if ("webview.back".equals(method) || "webview.pop".equals(method)) {
			if (cParam.data == null) {
				response.error(10003, "参数不能为空", null);
				return;
			}else{
				String name = cParam.data.getString("name");
				// The error is returned only when a non-empty name matches no known web view; an
				// empty or missing name passes through.
				if(HyActivityManager.getInstance().hasWebView(name) == null && !TextUtils.isEmpty(name)){
					response.error(20401, "指定页面不存在", null);
					return;
				}
			}
			LogUtil.i("TEST", "webview.back");
			// Both back and pop reach the handler as webview.back, and HyAdActivity closes itself
			// on that key.
			cParam.hyView.getPluginHandler().receive("webview.back", cParam.data);
			response.success(null);
		}
		else if( "view.list".equals( method ) )
		{
			List<ActivityItem> activityItemList = HyActivityManager.getInstance().getActivityItems();
			JSONArray list = new JSONArray();
			// Walks the activity items from the last index to the first; a null item stops the
			// walk, so the items before it are left out.
			int index = activityItemList.size() - 1;
			for( ; index >= 0; index-- )
			{
				ActivityItem item = activityItemList.get( index );
				if( item == null )
				{
					break;
				}

				int size = item.getHyWebViews().size();
				for( int i = 0; i < size; i++ )
				{
					HyWebViewInfo info = item.getHyWebViews().get( i );
					if( info == null )
					{
						// A null info stops only this item's inner loop; the outer loop goes on
						// with the next item.
						break;
					}
					JSONObject object = new JSONObject();
					//hybridid
					String logTag = info.getHybridId();
					if( logTag == null )
					{
						logTag = "";
					}
					object.put( "hybridid", logTag );

					//name
					String name = info.getName();
					if( name == null )
					{
						name = "";
					}
					object.put( "name", name );

					//encode url
					String url = info.getUrl();
					if( !TextUtils.isEmpty( url ) )
					{
						try
						{
							url = URLEncoder.encode( url, "UTF-8" );
							object.put( "url", url );
						}
						catch ( UnsupportedEncodingException e1 )
						{
							LogUtil.e( TAG, "url编码异常", e1 );
						}
					}
					list.add( object );
				}
			}
			// Reply shape is {"list":[{"hybridid":..,"name":..,"url":..}]}, with a null id or name
			// sent as an empty string.
			JSONObject result = new JSONObject();
			result.put( "list", list );
			response.success( result );
		}
		else if( "webview.hideLoadView".equals( method ) )
		{
			// Forwards null data, and the reply is an empty object rather than null.
			cParam.hyView.getPluginHandler().receive( "webview.hideLoadView", null );
			response.success( new JSONObject() );
		}
		else if( "webview.push".equals( method ) )
		{
			if( cParam.data != null )
			{
				String url = cParam.data.getString( "url" );
				if( !TextUtils.isEmpty( url ) )
				{
					try
					{
						// The URL is resolved before the host check, so a relative url is judged
						// by the current page's host.
						ParamTransform.openParamTranform( cParam );
						ParamTransform.changeAnimationToOld( cParam );
						Uri uri = Uri.parse( cParam.data.getString( "url" ) );
						String host = uri.getHost();

						// Only hosts in Hosts are pushed; any other host gets error -1.
						if( Hosts.hasHost( host ) )
						{
							cParam.hyView.getPluginHandler().receive( "webview.push", cParam.data );
							response.success( null );
						}
						else
						{
							response.error( -1, "不支持非Acme域名，请使用openScheme打开", null );
						}
					}
					catch ( Exception e )
					{
						e.printStackTrace();
						// Any exception during the transforms or URL parsing gives error 10004
						// with the exception's message appended.
						response.error( 10004, "打开异常：" + e.getMessage(), null );
					}
				}
				else
				{
					response.error( 10004, "URL不能为空", null );
				}
			}
		}
		else if( "webview.showLoading".equals( method ) )
		{
			// Any non-empty show value is accepted and forwarded; an empty or missing one gives
			// error 10004.
			if( TextUtils.isEmpty( cParam.data.getString( "show" ) ) )
			{
				response.error( 10004, "show 不能为空", null );
			}
			else
			{
				cParam.hyView.getPluginHandler().receive( "webview.showLoading", cParam.data );
				JSONObject obj = new JSONObject();
				response.success( obj );
			}
		}
	}
}
