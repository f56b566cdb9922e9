/*
 * Both entry points reduce their input to one JSONObject and copy the same fields from it, so a
 * scheme URI and webview.open JSON are read alike.
 */
package com.lantalio.hy.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.hywebview.HyWebViewInfo;

/**
 * Fills a HyWebViewInfo from a "scheme://hy?url=..&type=..&name=.." URI or from the JSON a page
 * passes to webview.open.
 */
public class WebViewAttributeParseUtil {

	public static void parseHyScheme(HyWebViewInfo info, String schemeUrl) {
		Uri uri = Uri.parse(schemeUrl);
		JSONObject json = new JSONObject();
		// Each query parameter becomes a string value; a repeated key keeps only its first value.
		for (String key : uri.getQueryParameterNames()) {
			json.put(key, uri.getQueryParameter(key));
		}
		parse(info, json);
	}

	public static void parseWebViewAttributeJson(HyWebViewInfo info, String jsonStr) {
		parse(info, JSON.parseObject(jsonStr));
	}

	private static void parse(HyWebViewInfo info, JSONObject json) {
		String url = json.getString("url");
		info.setUrl(url);
		info.setName(json.getString("name"));
		String hybridId = json.getString("hybridId");
		// An explicit hybridId wins; otherwise it comes from the URL, for example its host when
		// the URL has no hybridId parameter.
		info.setHybridId(TextUtils.isEmpty(hybridId) ? URLHelper.getHybridId(url) : hybridId);
		info.setNavibarType(json.getString("type"));
		info.setNavigation(json.getString("navigation"));
		info.setOrientation(json.getString("orientation"));
		info.setAnimate(json.getString("animate"));
		info.setLoadViewModule(json.getString("loadview"));
		info.setMethod(json.getString("method"));
		info.setPostData(json.getString("postData"));
		info.setMixedMode(json.getString("mixedMode"));
		info.setRmenu(json.getString("rmenu"));
		String showLoading = json.getString("showLoading");
		// Loading stays on unless the value is exactly "false" or "0"; a missing key or "no" keeps
		// it on.
		info.setShowLoading(!"false".equals(showLoading) && !"0".equals(showLoading));
	}
}
