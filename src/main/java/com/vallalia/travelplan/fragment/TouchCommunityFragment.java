/*
 * Hosts a WebView tab that shows a community page, with back, forward and refresh buttons whose
 * enabled state follows the WebView history. onActivityCreated sets up the views, applies the
 * WebView settings, syncs cookies, installs the clients and then loads loadUrl. A failed load
 * swaps the page for a no-network masker whose retry button requests the failed URL again. Scroll
 * callbacks slide the navigation bar in and out. Whenever the fragment resumes or is shown again
 * while the TOUCH tab is current, the shared RefreshState.state decides whether to reload, then it
 * is reset to -1.
 */
package com.vallalia.travelplan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.RefreshState;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.util.LogUtil;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.view.CmWebSiteView;
import com.vallalia.travelplan.common.view.ScrollListener;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.scenicarea.control.activity.FailingEvent;
import com.vallalia.travelplan.utils.UserAgentUtils;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.net.URLEncoder;

import org.codehaus.jackson.node.ObjectNode;

public class TouchCommunityFragment extends CmBaseFragment implements ScrollListener {

    @ViewInject(R.id.webView)
    public CmWebSiteView webView;
    @ViewInject(R.id.navi_refresh)
    private ImageButton btnRefresh;
    @ViewInject(R.id.navi_back)
    private ImageButton btnNaviBack;
    @ViewInject(R.id.navi_forward)
    private ImageButton btnNaviForward;

    @ViewInject(R.id.noNetworkImage)
    private ImageView imgNoNetwork;
    @ViewInject(R.id.noNetworkRetry)
    private Button btnNoNetworkRetry;
    @ViewInject(R.id.noNetworkMasker)
    ViewGroup noNetworkMasker;
    @ViewInject(R.id.noNetworkText)
    TextView txtNoNetwork;


    /**
     * Remembers the URL of the last load error so the retry button can request that page again;
     * created once in onActivityCreated and never replaced.
     */
    protected FailingEvent failingEvent;
    /**
     * Set by onReceivedError and cleared by onPageStarted; onPageFinished still runs after an
     * error, and this flag is what keeps the no-network masker visible in that case.
     */
    private boolean pageFailed;
    @ViewInject(R.id.layout_web_navi)
    View layoutWebNavi;

    /**
     * Start page, loaded with request decoration on first creation and again whenever
     * RefreshState.state is 2.
     */
    public static String loadUrl = "https://touch.travel.example/topics/2890?from=client";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.touch_community_activity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: views and settings are prepared before the handlers and the first
        // load, and the cookie sync runs before refresh so the initial request goes out after it.
        failingEvent = new FailingEvent();
        initUI();
        initWebviewSettings();
        UserInfoManager.getInstance().syncCookie(getApplicationContext());
        initHandler();
        refresh(loadUrl, true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only URLs with the fixed API prefix are changed; the request node is serialized to JSON,
     * URL-encoded and appended as a jsonrequest parameter. A URL that already has a query, such as
     * one ending in "?a=1", gets "&jsonrequest=…", and one without a query gets "?jsonrequest=…".
     * A null or empty url, a null request node, or any exception while building or encoding leaves
     * the URL as it was.
     */
    private String getLoadUrl(String url) {
        String ret = url;
        if (!StringUtil.isEmpty(url) && url.startsWith("https://mapi.travel.example")) {
            // 防止未知错误,捕获异常
            try {
                ObjectNode baseData = AppInstallChecker.buildRequestNode(getApplicationContext(), false, "json");
                if (baseData != null) {
                    if (url.contains("?")) {
                        ret = StringUtil.concat(url, "&", "jsonrequest", "=", URLEncoder.encode(JsonUtil.toJson(baseData)));
                    } else {
                        ret = StringUtil.concat(url, "?", "jsonrequest", "=", URLEncoder.encode(JsonUtil.toJson(baseData)));
                    }
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }


    private void initHandler() {
        btnNaviBack.setOnClickListener(this);
        btnNaviForward.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // refresh updates the buttons right after loadUrl, when the history may not yet
                // include the new page, so they are checked again once loading reaches 100.
                if (newProgress == 100) {
                    refreshGoBackState();
                    refreshGoForwardState();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load every link itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (layoutWebNavi != null) {
                    layoutWebNavi.setVisibility(View.VISIBLE);
                }
                refreshGoBackState();
                refreshGoForwardState();
                webView.setVisibility(View.VISIBLE);
                if (!pageFailed) {
                    noNetworkMasker.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.debug("onReceivedError: errorCode:%s, description:%s, url:%s", errorCode, description, failingUrl);
                failingEvent.url = failingUrl;
                pageFailed = true;
                // Shows the no-network masker in place of the WebView; its retry button requests
                // failingEvent.url again.
                noNetworkMasker.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled.
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void initWebviewSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        // The geolocation database path sits in the activity's private webview_db directory, so
        // geolocation is only enabled when an activity is available.
        if (pGetActivity() != null) {
            String appCachePath = pGetActivity().getDir("webview_db", Context.MODE_PRIVATE).getPath();
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setGeolocationDatabasePath(appCachePath);
        }
        webView.setInitialScale(39);
        webView.getSettings().setUseWideViewPort(true);

        // The mixed-content setter exists only from API 21 and the file-URL access setters only
        // from API 16, hence the version guards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        String userAgent = UserAgentUtils.buildUserAgent(webView.getSettings()
                .getUserAgentString());
        LogUtil.debug("=====userAgent====:%s", userAgent);
        webView.getSettings().setUserAgentString(userAgent);

    }


    private void initUI() {
        layoutWebNavi.setVisibility(View.GONE);
        imgNoNetwork.setImageResource(R.drawable.gl_nonetwork);
        btnNoNetworkRetry.setVisibility(View.VISIBLE);
        btnNoNetworkRetry.setOnClickListener(this);
        // A null listener still makes these views clickable, so taps on the masker are consumed
        // rather than passed to the page beneath; only the retry button acts.
        noNetworkMasker.setOnClickListener(null);
        imgNoNetwork.setOnClickListener(null);
        txtNoNetwork.setOnClickListener(null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_back:
                naviBack();
                break;
            case R.id.navi_forward:
                naviForward();
                break;
            case R.id.navi_refresh:
                refresh(null, false);
                break;
            // When failingEvent.url is null, refresh gets null and just reloads the current page.
            case R.id.noNetworkRetry:
                if (null != failingEvent) {
                    refresh(failingEvent.url, false);
                } else {
                    refresh(null, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null url reloads the page on screen; otherwise the URL goes through
     * UserInfoManager.authUrl and, only when isLoadUrl is true, through getLoadUrl. Only the
     * initial load and RefreshState 2 pass true, so the refresh button and retry never add the
     * jsonrequest parameter.
     */
    public void refresh(String url, boolean isLoadUrl) {
        if (url == null) {
            webView.reload();
        } else {
            String authedUrl = UserInfoManager.authUrl(url);
            if (isLoadUrl) {
                webView.loadUrl(getLoadUrl(authedUrl));
            } else {
                webView.loadUrl(authedUrl);
            }
            refreshGoBackState();
            refreshGoForwardState();
        }
    }


    /**
     * With no history in that direction, naviBack and naviForward just disable the tapped button
     * instead of navigating.
     */
    private void naviBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            btnNaviBack.setEnabled(false);
        }
    }

    private void naviForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        } else {
            btnNaviForward.setEnabled(false);
        }
    }

    /**
     * These copy the WebView's back and forward history into the enabled state of the buttons;
     * they are called after loads, at progress 100 and when a page finishes.
     */
    final void refreshGoBackState() {
        if (webView.canGoBack()) {
            btnNaviBack.setEnabled(true);
        } else {
            btnNaviBack.setEnabled(false);
        }
    }

    final void refreshGoForwardState() {
        if (webView.canGoForward()) {
            btnNaviForward.setEnabled(true);
        } else {
            btnNaviForward.setEnabled(false);
        }
    }

    @Override
    public void onScrollUp() {
        // Animates only when the bar is hidden; the bar becomes VISIBLE only when the 150 ms
        // animation ends, and fillAfter holds the last frame until then.
        if (View.GONE == layoutWebNavi.getVisibility()) {
            final Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);
            anim.setDuration(150);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layoutWebNavi.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            layoutWebNavi.startAnimation(anim);
        }

    }

    @Override
    public void onScrollDown() {
        // Mirror of onScrollUp: slides the bar out only when it is visible, and sets it to GONE
        // when the animation ends.
        if (View.VISIBLE == layoutWebNavi.getVisibility()) {
            final Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_out);
            anim.setDuration(150);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layoutWebNavi.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            layoutWebNavi.startAnimation(anim);
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);

        // Same dispatch as onResume, applied when the fragment is shown again on the TOUCH tab;
        // RefreshState.state is shared, and the reset to -1 makes each requested refresh run only
        // once.
        if (!isHidden) {
            if(isCurrentTab(HomeActivity.TAB.TOUCH)) {
                // State 2 reloads the start page with decoration; 1, 3 and 4 sync cookies and
                // reload the current page; -1 returns with nothing to do; any other value is only
                // reset.
                switch (RefreshState.state) {
                    case 2:
                        UserInfoManager.getInstance().syncCookie(getApplicationContext());
                        refresh(loadUrl, true);
                        break;
                    case 1:
                        UserInfoManager.getInstance().syncCookie(getApplicationContext());
                        webView.reload();
                        break;
                    case -1:
                        return;
                    case 3:
                        UserInfoManager.getInstance().syncCookie(getApplicationContext());
                        webView.reload();
                        break;
                    case 4:
                        UserInfoManager.getInstance().syncCookie(getApplicationContext());
                        webView.reload();
                        break;
                    default:
                        break;
                }
                RefreshState.state = -1;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the same RefreshState dispatch as onHiddenChanged whenever the fragment resumes
        // while the TOUCH tab is current.
        if(isCurrentTab(HomeActivity.TAB.TOUCH)){
            switch (RefreshState.state) {
            case 2:
                UserInfoManager.getInstance().syncCookie(getApplicationContext());
                refresh(loadUrl, true);
                break;
            case 1:
                UserInfoManager.getInstance().syncCookie(getApplicationContext());
                webView.reload();
                break;
            case -1:
                return;
            case 3:
                UserInfoManager.getInstance().syncCookie(getApplicationContext());
                webView.reload();
                break;
            case 4:
                UserInfoManager.getInstance().syncCookie(getApplicationContext());
                webView.reload();
                break;
            default:
                break;
            }
            RefreshState.state = -1;
        }
    }
}
