/*
 * A screen that shows the forum in a WebView, with back, forward and refresh buttons in a bottom
 * bar that slides in and out with the scroll direction. `onCreate` finds the views, configures the
 * WebView, installs the click and web clients, and then loads the forum page. On each resume,
 * `AppState.loginState` decides whether the page is reloaded, loaded again from the start, or left
 * alone. Back leaves through the tab controller instead of closing the activity.
 */
package com.vallalia.travelplan.community;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.vallalia.travelplan.AppState;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.AppInfo;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.view.CmWebSiteView;
import com.vallalia.travelplan.common.view.ScrollDirectionListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.model.UserAccount;
import com.vallalia.travelplan.myinfo.request.RequestParams;

import java.io.File;
import java.net.URLEncoder;

import org.codehaus.jackson.node.ObjectNode;

public class TouchCommunityActivity extends CmBaseActivity implements ScrollDirectionListener {

    public static final String INTENT_KEY_URL = "url";
    public String activityTitle;
    public CmWebSiteView webView;
    private ImageButton btnNaviBack, btnNaviForward, btnRefresh;
    View layoutWebNavi;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_community_activity);

        // The forum address does not begin with the API host prefix, so `getLoadUrl` returns it
        // unchanged.
        String url = getLoadUrl("http://travel.example/bbs/forum.php?inapp=android");

        // `initUI` must run first, because the settings and handler steps use the views it finds.
        // The load comes last so the clients are installed before any page loads.
        initUI();
        initWebviewSettings();
        UserAccount.getInstance().register(this);
        this.initHandler();
        loadUrl(url);
    }

    /**
     * Appends the JSON request parameters to API URLs.
     *
     * @param url
     * @return
     */
    private String getLoadUrl(String url) {
        // An empty URL is returned as it is. Only URLs on the API host get a `jsonrequest`
        // parameter, joined with `&` when a query already exists and `?` otherwise.
        if (!StringUtil.isEmpty(url)) {
            if (url.startsWith("http://mapi.travel.example")) {
                try {
                    // Any exception while building or encoding the parameters is swallowed, and
                    // the URL is returned without them.
                    ObjectNode obj = RequestParams.buildJsonParams(this, false, "json");
                    if (obj != null) {
                        if (url.contains("?")) {
                            url = StringUtil.joinParams(url, "&", "jsonrequest", "=", URLEncoder.encode(JsonUtil.toJson(obj)));
                        } else {
                            url = StringUtil.joinParams(url, "?", "jsonrequest", "=", URLEncoder.encode(JsonUtil.toJson(obj)));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return url;
    }

    private void initHandler() {
        // The activity is the click listener for all three buttons, and `onClick` dispatches on
        // the view id.
        btnNaviBack.setOnClickListener(this);
        btnNaviForward.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);

        webView.setWebChromeClient(new CommunityChromeClient(this));
        webView.setWebViewClient(new CommunityWebViewClient(this));
        webView.setDownloadListener(new CommunityDownloadListener(this));

    }

    private void initWebviewSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        // `setInitialScale` takes a percentage, so 39 means 39 percent.
        webView.setInitialScale(39);
        webView.getSettings().setUseWideViewPort(true);
        // Appends a space, then `uid`, then the file separator (`/` on Android), then the app's
        // suffix, to the WebView's default user agent.
        StringBuilder sb = new StringBuilder(webView.getSettings().getUserAgentString()).append(" ").append("uid").append(File.separator).append(AppInfo.getUserAgentSuffix());
        webView.getSettings().setUserAgentString(sb.toString());
    }

    private void initUI() {
        webView = (CmWebSiteView) findViewById(R.id.webView);
        layoutWebNavi = findViewById(R.id.layout_web_navi);
        // The navigation bar starts hidden, and scrolling up slides it in.
        layoutWebNavi.setVisibility(View.GONE);
        btnNaviBack = (ImageButton) findViewById(R.id.navi_back);
        btnNaviForward = (ImageButton) findViewById(R.id.navi_forward);
        btnRefresh = (ImageButton) findViewById(R.id.navi_refresh);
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
                // Passing `null` makes `loadUrl` reload the current page.
                loadUrl(null);
                break;
            default:
                break;
        }
    }

    final void loadUrl(String url) {
        // A reload leaves the button states as they are. A new URL re-reads back and forward from
        // the WebView history right after the load starts.
        if (url == null) {
            webView.reload();
        } else {
            webView.loadUrl(url);
            refreshGoBackState();
            refreshGoForwardState();
        }
    }

    private void naviBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // With no history left, the button is disabled instead of navigating.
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
        // Animates only when the bar is GONE, so repeated scroll-up events do not restart it. The
        // 150 ms duration replaces the resource's own, and fill-after keeps the final frame.
        if (View.GONE == layoutWebNavi.getVisibility()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
            animation.setDuration(150);
            animation.setFillAfter(true);
            animation.setAnimationListener(new BottomInAnimationListener(this));
            layoutWebNavi.startAnimation(animation);
        }
    }

    @Override
    public void onScrollDown() {
        // Animates only while the bar is VISIBLE, mirroring `onScrollUp`, with the same duration
        // and fill settings.
        if (View.VISIBLE == layoutWebNavi.getVisibility()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
            animation.setDuration(150);
            animation.setFillAfter(true);
            animation.setAnimationListener(new BottomOutAnimationListener(this));
            layoutWebNavi.startAnimation(animation);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // -1 returns at once with nothing to do. States 1, 3 and 4 re-register with `UserAccount`
        // and reload. State 2 re-registers and loads the forum address from the start. Any other
        // value changes nothing.
        switch (AppState.loginState) {
            case -1:
                return;
            case 1:
                UserAccount.getInstance().register(this);
                webView.reload();
                break;
            case 2:
                UserAccount.getInstance().register(this);
                webView.loadUrl(getLoadUrl("http://travel.example/bbs/forum.php?inapp=android"));
                break;
            case 3:
                UserAccount.getInstance().register(this);
                webView.reload();
                break;
            case 4:
                UserAccount.getInstance().register(this);
                webView.reload();
                break;
            default:
                break;
        }

        // Resetting to -1 ensures each login change is handled by only one resume.
        AppState.loginState = -1;
    }

    @Override
    public void onBackPressed() {
        // Back selects the destination tab through the tab controller and never calls `super`, so
        // the activity is not finished here.
        TravelApplication.getInstance().getTabController().selectTab(HomeActivity.TAB.DEST.ordinal());
    }
}
