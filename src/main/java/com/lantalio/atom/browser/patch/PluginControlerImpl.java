/*
 * Decides, for each JS bridge call, whether it passes (false) or not (true). A call passes only
 * when its handler name is not rejected for the page type and either the URL's host is in Hosts or
 * the handler is on the allow list. Every other case returns the default true, including a null
 * context or view, an empty URL, or an exception.
 */
package com.lantalio.atom.browser.patch;

import android.net.Uri;
import android.text.TextUtils;

import com.lantalio.hy.constants.Hosts;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.IPluginControler;
import com.lantalio.hy.util.AdAllowHandlerName;

public class PluginControlerImpl implements IPluginControler {

	private AdAllowHandlerName adAllowHanlderName = null;

	public PluginControlerImpl() {
		super();
		adAllowHanlderName = AdAllowHandlerName.getInstance();
	}

	@Override
	public boolean receive(ContextParam contextParam) {
		boolean receiveJsbridge = true;

		//不需要处理
		if (contextParam == null || contextParam.hyView == null) {
			return receiveJsbridge;
		}
		try{
			String url = contextParam.hyView.getUrl();
			if (TextUtils.isEmpty(url)) {
				return receiveJsbridge;
			}
	
			boolean notRejected;
			/**
			 * 推广页面逻辑
			 */
			if (contextParam.hyView.getHyWebViewInfo().isADBrowser()) {
				// Ad-browser pages are checked against the ad reject list, all other pages against
				// the normal one.
				notRejected = !adAllowHanlderName.isReject(contextParam.handlerName);
			}
			/**
			 * 普通页面
			 */
			else {
				notRejected = !adAllowHanlderName.isNormalReject(contextParam.handlerName);
			}
			if (notRejected) {
				//已知域名直接放行
				Uri uri = Uri.parse(url);
				String host = uri.getHost();
				// A known host passes without the isAllow check.
				if (Hosts.hasHost(host)) {
					receiveJsbridge = false;
				}
				else {//其他域名再判断接口是否允许使用
					if (adAllowHanlderName.isAllow(contextParam.handlerName)) {
						receiveJsbridge = false;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return receiveJsbridge;
	}
}
