/*
 * Hosts a hybrid web page in a fragment: it reads url, hyBirdId and title from its arguments,
 * binds the HyPRWebView to the project for hyBirdId and loads the url. Messages from the page
 * arrive in receiveMessage, which can open another instance of this fragment for result, hide the
 * title bar or go back. When that child closes, onActivityResult sends the page a
 * webview.targetClosed event carrying the url last opened. As a cookie sync listener, registered
 * after the arguments are read and removed in onDestroy, it writes a QN241 cookie of app and
 * channel identifiers in onSync.
 */
package com.vallalia.travelplan.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.HyProjectManager;
import com.lantalio.hy.context.HyPage;
import com.lantalio.hy.context.IBaseContext;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.util.CookieSyncListener;
import com.lantalio.hy.util.HyCookieManager;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.AppInfo;
import com.vallalia.travelplan.dest.util.LogUtil;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.utils.ChannelUtil;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GlBaseHyBirdFragment extends BaseQFragment implements IBaseContext, CookieSyncListener {

    protected String url;
    /**
     * Key used to look up the hybrid project from HyProjectManager before the page loads.
     */
    protected String hyBirdId;
    private ViewGroup rootView;

    /**
     * Bound through ViewInject; ViewInjector.inject runs in onActivityCreated before the view is
     * first used.
     */
    @ViewInject(id = R.id.baseHyBridView)
    protected HyPRWebView webView;

    /**
     * 跳转到hybird界面
     */
    private static void openHybirdFragment(BaseQFragment context, String url, String hyBirdId, String title) {
        // Request code 153 is matched in onActivityResult, which is how the parent page learns
        // that its child page closed.
        final Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("hyBirdId", hyBirdId);
        bundle.putString("title", title);
        context.startFragmentForResult(GlBaseHyBirdFragment.class, bundle, 153, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cookies are synced on every start of the fragment, not only the first.
        HyCookieManager.syncCookies();
    }

    @Override
    public void onDestroy() {
        // Undoes the addSyncListener in onActivityCreated so onSync is no longer delivered to a
        // destroyed fragment.
        HyCookieManager.removeSyncListener(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) onCreateViewWithTitleBar(inflater, container,R.layout.atom_gl_hybird);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewInjector.inject(this);
        // Without arguments there is no url to load, so the screen backs out and the sync listener
        // is never registered.
        if (getArguments() == null) {
            getActivity().onBackPressed();
        } else {
            HyCookieManager.addSyncListener(this);
            hyBirdId = getArguments().getString("hyBirdId");
            url = getArguments().getString("url");
            String title = getArguments().getString("title");

            // A missing or empty title still shows the title bar, with blank text.
            if (!TextUtils.isEmpty(getArguments().getString("title"))) {
                pSetTitleBar(title, true);
            } else {
                pSetTitleBar("", true);
            }
            // Context and project are attached before loadUrl, so both are in place when the page
            // starts loading.
            webView.setIBaseContext(this);
            webView.setProject(HyProjectManager.getInstance().getProject(hyBirdId));
            webView.loadUrl(url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // The event is sent for any resultCode; only the request code is checked.
            case 153:
                // 通知页面其打开的hybird界面已关闭
                if (webView != null) {
                    JSONObject param = new JSONObject();
                    JSONObject dataObj = new JSONObject();
                    // resultUrl is the url last opened through receiveMessage; after webview.open
                    // with url a, the event param is {"data":{"url":"a"}}.
                    dataObj.put("url", resultUrl);
                    param.put("data", dataObj);
                    LogUtil.debug(getClass().getSimpleName(), "onActivityResult::param::%s", JSON.toJSONString(param));
                    webView.sendEvent(webView, "webview.targetClosed", param);
                }
                break;
        }
    }


    /**
     * Set just before a child page opens and read when it closes; opening another child overwrites
     * it.
     */
    private String resultUrl;

    @Override
    public final void receiveMessage(final String method, Object param) {
        // gonglueGeneralUrl and webview.open behave alike: the url from a JSONObject param opens a
        // child page under project travel_gonglue with an empty title, and other param types are
        // ignored.
        if ("gonglueGeneralUrl".equals(method)) {
            LogUtil.debug(getClass().getSimpleName(), "1:action::%s, data::%s", method, param);
            if (param != null && param instanceof JSONObject) {
                LogUtil.debug(getClass().getSimpleName(), "2:action::%s, data::%s", method, param);
                resultUrl = ((JSONObject) param).getString("url");
                openHybirdFragment(GlBaseHyBirdFragment.this, resultUrl, "travel_gonglue", "");
            }
        } else if ("gonglueSmartDetail".equals(method)
                || "gongluePoiDetail".equals(method)
                || "gonglueSmartComment".equals(method)
                || "gonglueHotelBook".equals(method)
                || "gonglueScenicBook".equals(method)
                || "gonglueHolidayRouteDetail".equals(method)) {
            // These detail, comment and booking actions are accepted but do nothing here.
            ;
        } else if ("navigation.refresh".equals(method)) {
            LogUtil.debug(getClass().getSimpleName(), "1::action::%s, data::%s", method, param);
            // Hides the native title bar; nothing in this class shows it again.
            mTitleBar.setVisibility(View.GONE);
        } else if ("webview.open".equals(method)) {
            if (param != null && param instanceof JSONObject) {
                resultUrl = ((JSONObject) param).getString("url");
                openHybirdFragment(GlBaseHyBirdFragment.this, resultUrl, "travel_gonglue", "");
            }
        } else if ("webview.back".equals(method)) {
            // Back and close both go through the activity's back handling, skipped when the
            // fragment has no activity.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if ("webview.getInitData".equals(method)) {
            ;
        } else if ("webview.close".equals(method)) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public final void onPageStarted(HyPage data) {
    }

    @Override
    public final void onPageFinished(HyPage data) {

    }

    @Override
    public final void onSync() {
        LogUtil.info( getClass().getSimpleName(), "cookie onSync", new Object[0]);
        try {
            JSONObject obj = new JSONObject();
            TravelApplication.getContext();
            obj.put("uid", AppInfo.getUid());
            obj.put("pid", ChannelUtil.getChannel(TravelApplication.getContext()).pid);
            obj.put("vid", AppInfo.getVid(TravelApplication.getContext()));
            obj.put("cid", ChannelUtil.getChannel(TravelApplication.getContext()).cid);
            // The JSON of uid, pid, vid and cid is URL-encoded as UTF-8 and stored as cookie QN241
            // for the given domain.
            HyCookieManager.setCookie("vallalia.com", "QN241", URLEncoder.encode(obj.toString(), "utf-8"));
            LogUtil.info( getClass().getSimpleName(), "cookie QN241 = " + obj.toString(), new Object[0]);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

}
