/*
 * Reads an incoming scheme Uri whose "url", "type" and "plugins" query parameters describe a page
 * to open. A URL on a supported host, or with type "browser", has its plugin list registered on
 * the project for its hybrid id and yields 0. Any other URL is handed to the system as a browsable
 * Intent and yields -1. The Uri from the latest parse call is kept in a field, so getType and
 * getPlugins read whatever was parsed most recently.
 */
package com.lantalio.atom.browser.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.constants.Hosts;
import com.lantalio.hy.debug.DebugSettingHelper;
import com.lantalio.hy.util.LogUtil;
import com.lantalio.hy.util.URLHelper;

import java.util.ArrayList;
import java.util.List;

//scheme解析类
public class ParseScheme {


    /**
     * Set by each parse call and read by every query helper; null until the first call.
     */
    private Uri uri = null;

    private String url = "";

    private Activity act;

    public ParseScheme(Activity act) {
        this.act = act;
    }

    /**
     * Returns 0 when the page should load in this app and -1 otherwise, including when url is
     * absent; a null uri makes getQueryParameter return "" and so also gives -1.
     */
    public int parser(Uri uri) {

        int result = -1;

        this.uri = uri;
        url = getQueryParameter("url");

        if (!TextUtils.isEmpty(url)) {
            //url不在支持的域内且类型不是browser时，用Intent打开
            if (checkUrl(url) || "browser".equals(getType())) {
                String hybridId = URLHelper.getHybridId(url);
                ProjectManager.getInstance().getProject(hybridId).addPlugins(getPlugins());
                result = 0;
            } else {
                try {
                    // Parses the URL as an intent URI; adding the browsable category and clearing
                    // component and selector restricts the launch to activities that accept
                    // browsable links. Failures, such as no matching activity, are printed and the
                    // result stays -1.
                    Intent intent = Intent.parseUri(url, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    act.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }

    /**
     * Same as parser but without the host and type check, so any non-empty url is registered and
     * returns 0.
     */
    public int parserNoCheck(Uri uri) {

        int result = -1;

        if (uri != null) {

            this.uri = uri;
            url = getQueryParameter("url");

            if (!TextUtils.isEmpty(url)) {
                {
                    String hybridId = URLHelper.getHybridId(url);
                    ProjectManager.getInstance().getProject(hybridId).addPlugins(getPlugins());
                    result = 0;
                }
            }
        }

        return result;
    }



    /**
     * 检查url是否在项目支持列表里
     */
    private boolean checkUrl(String url) {
        Uri uri = Uri.parse(url);
        // Support is decided from the URL's host alone; scheme and path are not examined.
        boolean result = Hosts.hasHost(uri.getHost());
        if (!result) {
            // qunar域打开开关，可以放行非qunar域
            try {
                // In non-release builds with the debug switch on and the domain restriction off,
                // any host is accepted and a long toast shows the URL.
                if (!ProjectManager.getInstance().isRelease() && DebugSettingHelper.isDebugOpen() && !DebugSettingHelper.isQunarDomen()) {
                    Toast.makeText(act, "调试支持的非qunar域url:" + url, Toast.LENGTH_LONG).show();
                    result = true;
                }
            } catch (Exception e) {
                // Errors from the debug helpers are logged and leave the result false.
                LogUtil.e(ParseScheme.class.getName(), "debug工具qunar域支持异常,请依赖正确的hy分支",e);
            }
        }
        return result;
    }

    /**
     * 获取url类型
     */
    public String getType() {
        return getQueryParameter("type");
    }

    public List<String> getPlugins() {

        // The plugins parameter is a JSON array string; a value that fails to parse yields an
        // empty list, while ["a","b"] yields [a, b].
        return jsonArray2List(str2JSONArray(getQueryParameter("plugins")));
    }

    private String getQueryParameter(String key) {
        // Uri.getQueryParameter returns null for an absent key, so callers get "" only when no Uri
        // is set and null when the key is missing.
        return uri == null ? "" : uri.getQueryParameter(key);
    }

    private JSONObject str2JSONObject(String jsonString) {
        JSONObject obj = null;
        try {
            obj = (JSONObject) JSONObject.parse(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private JSONArray str2JSONArray(String jsonString) {
        JSONArray jarry = null;

        try {
            jarry = JSONArray.parseArray(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jarry;

    }

    private List<String> jsonArray2List(JSONArray jsonArray){

        List<String> arrayList = new ArrayList<>();

        if(jsonArray!=null) {

            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {//循环遍历
                // getString turns each element into its string form, whatever its JSON type.
                arrayList.add(jsonArray.getString(i));
            }
        }
        return arrayList;
    }

}
