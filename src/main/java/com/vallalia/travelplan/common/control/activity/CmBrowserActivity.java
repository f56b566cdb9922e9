/*
 * Shows a web page inside the app, with the navigation title and URL passed through intent extras.
 * The from() overloads fill in false for any flag not given and start the screen in a new task.
 * onCreate configures the web view: JavaScript, DOM storage, geolocation, no cache and no saved
 * form data. It also extends the user agent with the uid, the app version name and the OS type,
 * and syncs cookies before loading the URL. onDestroy detaches the web view client and download
 * listener before the base teardown runs.
 */
package com.vallalia.travelplan.common.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.util.LogUtil2;
import com.vallalia.travelplan.common.view.CmWebSiteView;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import java.io.File;

/**
 * web浏览器
 */
public class CmBrowserActivity extends CmBaseActivity {
    /**
     * Extra keys shared by from() as writer and onCreate as reader; both sides must use the same
     * constants.
     */
    static final String BROWSER_TITLE = "BROWSER_TITLE";
    static final String BROWSER_URL = "BROWSER_URL";
    static final String BROWSER_HIDE_WEB_TITLE = "BROWSER_HIDE_WEB_TITLE";
    static final String BROWSER_USE_HEADER_TITLE = "BROWSER_USE_HEADER_TITLE";

    /**
     * Read from BROWSER_USE_HEADER_TITLE in onCreate.
     */
    protected boolean userHeaderTitle;

    public static void from(Context context, String title, String url) {
        from(context, title, url, false, false);
    }

    public static void from(Context context, String title, String url,
            boolean hideWebTitle) {
        from(context, title, url, hideWebTitle, false);
    }

    public static void from(Context context, String title, String url,
            boolean hideWebTitle, boolean userHeaderTitle) {
        Intent i = new Intent(context, CmBrowserActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context such as the application
        // context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        i.putExtra(BROWSER_TITLE, title);
        i.putExtra(BROWSER_URL, url);
        i.putExtra(BROWSER_HIDE_WEB_TITLE, hideWebTitle);
        i.putExtra(BROWSER_USE_HEADER_TITLE, userHeaderTitle);

        context.startActivity(i);
    }

    @Override
    protected void onDestroy() {
        CmWebSiteView browserView = (CmWebSiteView) findViewById(R.id.cmBrowserView);
        if (null != browserView) {
            // Cleared before super.onDestroy so the view no longer calls back into the clients and
            // listener created for this activity.
            browserView.setWebViewClient(null);
            browserView.setDownloadListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_browser);

        String browserTitle = getIntentStringValue(BROWSER_TITLE);
        setCmNavi(browserTitle);
        setVisibility(R.id.yCmNaviCloseButton, View.VISIBLE);
        setOnClickListener(R.id.yCmNaviCloseButton, new BrowserCloseListener(
                this));
        userHeaderTitle = getIntentBooleanValue(BROWSER_USE_HEADER_TITLE, false);
        CmWebSiteView browserView = (CmWebSiteView) findViewById(R.id.cmBrowserView);
        if (null == browserView) {
            // Without the browser view in the layout there is nothing to show, so the screen
            // closes at once.
            finish();
        } else {
            boolean hideWebTitle = getIntentBooleanValue(
                    BROWSER_HIDE_WEB_TITLE, false);
            if (hideWebTitle) {
                // 隐藏浏览器所在容器的第一个子视图（网页标题栏）
                ((ViewGroup) browserView.getParent()).getChildAt(0).setVisibility(View.GONE);
            }

            // getDir returns a private app directory, creating it if needed, which then serves as
            // the geolocation database path.
            File cacheDir = getDir("webview_db", Context.MODE_PRIVATE);
            String cachePath = cacheDir.getPath();
            browserView.getSettings().setGeolocationEnabled(true);
            browserView.getSettings().setGeolocationDatabasePath(cachePath);
            browserView.getSettings().setDomStorageEnabled(true);
            browserView.getSettings().setJavaScriptEnabled(true);
            // LOAD_NO_CACHE makes every load go to the network instead of the local cache.
            browserView.getSettings().setCacheMode(
                    WebSettings.LOAD_NO_CACHE);
            browserView.setVerticalScrollBarEnabled(false);
            // 禁用密码表单的储存
            browserView.getSettings().setSaveFormData(false);
            browserView.getSettings().setSavePassword(false);

            // File.separator is "/" on Android, so the result reads "<default agent> uid/<uid>
            // gonglue/<versionName> ostype/android".
            StringBuilder s = new StringBuilder(browserView.getSettings()
                    .getUserAgentString());
            s.append(" ");
            s.append("uid").append(File.separator);
            s.append(DeviceInfo.getUid());
            s.append(" ");
            s.append("gonglue").append(File.separator);
            s.append(DeviceInfo.getVersionName(getApplicationContext()));

            // 平台信息
            s.append(" ");
            s.append("ostype").append(File.separator);
            s.append("android");
            LogUtil2.log("=====userAgent====:%s", s.toString());
            browserView.getSettings().setUserAgentString(s.toString());

            final UserInfoManager infoManager = UserInfoManager.getInstance();
            // Cookies are synced before loadUrl so that the first request can carry the user's
            // session.
            infoManager.syncCookie(this);

            browserView.setWebChromeClient(new BrowserChromeClient(this));
            browserView.setWebViewClient(new BrowserWebViewClient(this));
            browserView.setDownloadListener(new BrowserDownloadListener(this));
            browserView.loadUrl(getIntentStringValue(BROWSER_URL));
        }
    }
}
