/*
 * Shows a Hy web page inside a fragment. The arguments supply hyBirdId, a URL and a navigation
 * value; the view is inflated and its HyLoadingWebView looked up, and once the activity exists the
 * project for hyBirdId is fetched from ProjectManager, set on the web view, and the URL loaded. If
 * the id or URL is missing, or no project matches, the fragment asks to hide itself. The fragment
 * also registers as the cookie sync callback, and on each sync writes device, channel and CSRF
 * cookies for the web pages.
 */
package com.vallalia.travelplan.hy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.Project;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.hywebview.HyLoadingWebView;
import com.lantalio.hy.util.HyWebSynCookieUtil;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.dest.log.Logger;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.utils.ChannelUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 加载Hy页面的Fragment
 */
public class GlHyFragment extends BaseQFragment implements HyWebSynCookieUtil.ISyncCookie{

    public HyLoadingWebView webView;

    protected String hyBirdId;

    protected String url;

    protected String navigation;

    /**
     * Ignores calls made before the web view is found or with an empty URL, so callers need not
     * check either.
     */
    public final void loadUrl(String loadUrl) {
        if (webView != null && !TextUtils.isEmpty(loadUrl)) {
            webView.loadUrl(loadUrl);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hyBirdId = getArguments().getString("hyBirdId");
            url = getArguments().getString("url");
            navigation = getArguments().getString("navigation");
        }

        // Both values are required; without them there is no page to load, so the fragment hides
        // itself.
        if (TextUtils.isEmpty(hyBirdId) || TextUtils.isEmpty(url)) {
            pHideFragment(this, -1, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gl_hy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up here, and onViewCreated runs before onActivityCreated, so webView is set
        // before the project and URL are applied.
        webView = (HyLoadingWebView) view.findViewById(R.id.hyLoadingWebView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Project project = ProjectManager.getInstance().getProject(hyBirdId);
        if (project == null) {
            pHideFragment(this, -1, -1);
        } else {
            webView.setProject(project);
            // This fragment becomes the cookie callback, so onSync below runs whenever
            // HyWebSynCookieUtil invokes it.
            HyWebSynCookieUtil.setSyncCookieCallback(this);
            loadUrl(url);
        }
    }

    @Override
    public void onSync() {
        Logger.debug(getClass().getSimpleName(), "cookie onSync");
        JSONObject cookieJson = null;
        try {
            cookieJson = new JSONObject();
            TravelApplication.getContext();
            cookieJson.put("uid", DeviceInfo.getUid());
            cookieJson.put("pid", ChannelUtil.getChannel(
                    TravelApplication.getContext()).pid);
            cookieJson.put("vid", DeviceInfo.getVid(TravelApplication.getContext()));
            cookieJson.put("cid", ChannelUtil.getChannel(
                    TravelApplication.getContext()).cid);
            // The JSON is URL-encoded as UTF-8 so its braces, quotes and commas survive as a
            // cookie value; for example {"uid": becomes %7B%22uid%22%3A.
            HyWebSynCookieUtil.setCookie("travel.example", "QN241",
                    URLEncoder.encode(cookieJson.toString(), "utf-8"));
            UserInfoManager.getInstance().syncCookie(TravelApplication.getContext());
            Logger.debug(getClass().getSimpleName(),
                    "cookie QN241 = " + cookieJson.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Set outside the try, so the CSRF token cookie is written on every sync whatever happens
        // in the encoding step.
        HyWebSynCookieUtil.setCookie("travel.example", "csrfToken",
                CsrfHelper.getCsrfToken());
    }
}
