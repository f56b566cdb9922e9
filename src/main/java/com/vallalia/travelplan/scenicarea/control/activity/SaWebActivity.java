/*
 * Shows a web page in an embedded WebView with a title bar, a bottom back/forward/refresh bar, a
 * no-network masker and a share panel. The static from overloads pack the URL and options into an
 * Intent. onCreate reads them back, may append encoded install info to the URL, then runs initUI,
 * initWebviewSettings and initHandler before the first loadUrl, so views, settings and clients are
 * in place before anything loads. Later loads also go through loadUrl, which wraps the URL and
 * sends the current page as Referer. shouldOverrideUrlLoading sends custom schemes out as intents
 * and passes other links back to loadUrl.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.LogUtil2;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.view.CmWebSiteView;
import com.vallalia.travelplan.common.view.ScrollListener;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.helper.AppInstallChecker;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.scenicarea.view.SaShareContainer;
import com.vallalia.travelplan.utils.UserAgentUtils;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Serves as the click listener for its own buttons and as the WebView's scroll listener; webView,
 * failingEvent, hasLoading and the share container are the state its methods share.
 */
public class SaWebActivity extends CmBaseActivity implements ScrollListener {
    /**
     * Extra keys read in onCreate and initUI; when an extra is absent, has_loading, append_json
     * and show_navi count as true, and title and url stay null.
     */
    public static final String INTENT_KEY_APPEND_JSON = "append_json";
    public static final String INTENT_KEY_HAS_LOADING = "has_loading";
    public static final String INTENT_KEY_URL = "url";
    public static final String INTENT_KEY_TITLE = "title";
    public static final String INTENT_KEY_SHOW_NAVI = "show_navi";
    public static final String INTENT_KEY_CAN_SHARE = "can_share";
    //超时时间
    private static final long LOAD_TIMEOUT_SECONDS = 10;
    public String activityTitle;
    @ViewInject(id = R.id.webView)
    public CmWebSiteView webView;
    private SaShareContainer saShareContainer;
    /**
     * Gates only the one-argument pShowStateMasker; when false, that form shows nothing.
     */
    private boolean hasLoading = true;
    @ViewInject(id = R.id.webNaviBackBtn)
    private TextView naviBackBtn;
    @ViewInject(id = R.id.webNaviCloseBtn)
    private TextView naviCloseBtn;
    @ViewInject(id = R.id.webNaviRightBtn)
    TextView naviRightBtn;
    @ViewInject(id = R.id.webNaviCenterTitle)
    TextView naviCenterTitle;
    // 底部导航条：前进后退刷新
    @ViewInject(id = R.id.navi_back)
    private ImageButton btnBottomNaviBack;
    @ViewInject(id = R.id.navi_forward)
    private ImageButton btnBottomNaviForward;
    @ViewInject(id = R.id.navi_refresh)
    private ImageButton btnBottomRefresh;
    @ViewInject(id = R.id.layout_web_navi)
    View layoutWebNavi;
    @ViewInject(id = R.id.noNetworkMasker)
    ViewGroup noNetworkMasker;
    @ViewInject(id = R.id.noNetworkImage)
    private ImageView imgNoNetwork;
    @ViewInject(id = R.id.noNetworkText)
    TextView txtNoNetwork;
    @ViewInject(id = R.id.noNetworkRetry)
    private Button btnNoNetworkRetry;
    // 是否禁用底部导航条
    private boolean forbidNaviBar = true;
    /**
     * Created in onCreate; retry and refresh pass its url to loadUrl, and a null object makes them
     * reload the current page instead.
     */
    protected FailingEvent failingEvent;
    /**
     * Handed to UserInfoManager refresh during onCreate.
     */
    protected boolean isLogin = false;
    /**
     * The only overload that sets FLAG_ACTIVITY_NEW_TASK, so it can be called with a non-activity
     * context; share and navi are on and has_loading is left unset, so it counts as true.
     */
    public static void from(Context context, String url) {
        Intent intent = new Intent(context, SaWebActivity.class);
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra(INTENT_KEY_CAN_SHARE, true);
        intent.putExtra(INTENT_KEY_SHOW_NAVI, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sets no task flag, so the context should be an Activity; a false hasLoading stops the
     * one-argument state masker calls.
     */
    public static void from(Context context, String url, boolean hasLoading) {
        Intent intent = new Intent(context, SaWebActivity.class);
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra(INTENT_KEY_CAN_SHARE, true);
        intent.putExtra(INTENT_KEY_SHOW_NAVI, true);
        intent.putExtra(INTENT_KEY_HAS_LOADING, hasLoading);
        context.startActivity(intent);

    }

    /**
     * The title extra is read into activityTitle in onCreate.
     */
    public static void from(Context context, String url, String title, boolean canShare, boolean showNaviBar) {
        Intent intent = new Intent(context, SaWebActivity.class);
        intent.putExtra(SaWebActivity.INTENT_KEY_URL, url);
        intent.putExtra(SaWebActivity.INTENT_KEY_CAN_SHARE, canShare);
        intent.putExtra(SaWebActivity.INTENT_KEY_SHOW_NAVI, showNaviBar);
        intent.putExtra(SaWebActivity.INTENT_KEY_TITLE, title);
        context.startActivity(intent);
    }

    public static void from(Context context, String url, boolean canShare, boolean showNaviBar) {
        Intent intent = new Intent(context, SaWebActivity.class);
        intent.putExtra(SaWebActivity.INTENT_KEY_URL, url);
        intent.putExtra(SaWebActivity.INTENT_KEY_CAN_SHARE, canShare);
        intent.putExtra(SaWebActivity.INTENT_KEY_SHOW_NAVI, showNaviBar);
        context.startActivity(intent);
    }

    /**
     * Passing appendJson false stops onCreate from adding the jsonrequest parameter even on a
     * matching URL.
     */
    public static void from(Context context, String url, boolean canShare, boolean showNaviBar, boolean appendJson) {
        Intent intent = new Intent(context, SaWebActivity.class);
        intent.putExtra(SaWebActivity.INTENT_KEY_URL, url);
        intent.putExtra(SaWebActivity.INTENT_KEY_CAN_SHARE, canShare);
        intent.putExtra(SaWebActivity.INTENT_KEY_SHOW_NAVI, showNaviBar);
        intent.putExtra(SaWebActivity.INTENT_KEY_APPEND_JSON, appendJson);
        context.startActivity(intent);
    }

    public static void from(Context context, String url, boolean canShare, boolean showNaviBar, int flag) {
        Intent intent = new Intent(context, SaWebActivity.class);
        intent.putExtra(SaWebActivity.INTENT_KEY_URL, url);
        intent.putExtra(SaWebActivity.INTENT_KEY_CAN_SHARE, canShare);
        intent.putExtra(SaWebActivity.INTENT_KEY_SHOW_NAVI, showNaviBar);
        // Only NEW_TASK or SINGLE_TOP is applied; any other value, such as 0 or a combination of
        // both, is dropped and the intent starts without flags.
        switch (flag) {
            case Intent.FLAG_ACTIVITY_NEW_TASK:
            case Intent.FLAG_ACTIVITY_SINGLE_TOP:
                intent.setFlags(flag);
                break;
            default:
                break;
        }
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sa_activity);
        // hasExtra guards each read, so a missing key keeps the field default rather than
        // overwriting it.
        if (getIntent() != null && getIntent().hasExtra(INTENT_KEY_TITLE)) {
            activityTitle = getIntent().getExtras().getString(INTENT_KEY_TITLE);
        }
        if (getIntent() != null && getIntent().hasExtra(INTENT_KEY_HAS_LOADING)) {
            hasLoading = getIntent().getBooleanExtra(INTENT_KEY_HAS_LOADING, true);
        }
        String url = null;
        if (getIntent() != null && getIntent().hasExtra(INTENT_KEY_URL)) {
            url = getIntent().getExtras().getString(INTENT_KEY_URL);
        }
        // Defaults to true, so callers that never set the extra still get the parameter on
        // matching URLs.
        boolean appendJson = true;
        if (getIntent() != null && getIntent().hasExtra(INTENT_KEY_APPEND_JSON)) {
            appendJson = getIntent().getBooleanExtra(INTENT_KEY_APPEND_JSON, true);
        }
        // Only a non-empty URL with this exact prefix gets the parameter. A URL that already has a
        // query is joined with "&", and one without a query is joined with "?", so the result
        // keeps one query separator.
        if (appendJson && !StringUtil.isEmpty(url) && url.startsWith("https://mapi.travel.vallalia.com")) {
            try {
                // The install info is serialised to JSON and URL-encoded so it can travel as one
                // query value.
                ObjectNode node = AppInstallChecker.getInstallInfo(this, false, "json");
                if (node != null) {
                    if (url.contains("?")) {
                        url = StringUtil.appendParam(url, "&", "jsonrequest", "=", URLEncoder.encode(JsonUtil.toJson(node)));
                    } else {
                        url = StringUtil.appendParam(url, "?", "jsonrequest", "=", URLEncoder.encode(JsonUtil.toJson(node)));
                    }
                }
            } catch (Exception e) {
            }
        }
        // Made before any view gets a listener, so retry and refresh never see it unset through
        // onClick.
        failingEvent = new FailingEvent();
        initUI();
        // Settings, including the user agent, must be applied before loadUrl below, or the first
        // request would go out with defaults.
        initWebviewSettings();

        UserInfoManager.getInstance().refresh(this, false, isLogin);

        // The clients are installed before the first load so they see its callbacks.
        initHandler();
        loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any share panel left open is closed when the user comes back to this screen.
        if (saShareContainer != null) {
            saShareContainer.dismiss();
        }
        if (webView != null) {
            // Pairs with webView.onPause in onPause, so the page resumes the work paused when the
            // activity left the foreground.
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    private void initHandler() {
        // Title-bar and bottom-bar buttons all route into onClick below.
        naviBackBtn.setOnClickListener(this);
        naviCloseBtn.setOnClickListener(this);

        // 底部导航：前进后退刷新
        btnBottomNaviBack.setOnClickListener(this);
        btnBottomNaviForward.setOnClickListener(this);
        btnBottomRefresh.setOnClickListener(this);


        // The chrome client, the view client and the download listener each receive this activity.
        WebChromeHandler chromeHandler = new WebChromeHandler(this);
        webView.setWebChromeClient(chromeHandler);
        WebViewClientImpl clientHandler = new WebViewClientImpl(this);
        webView.setWebViewClient(clientHandler);
        webView.setDownloadListener(new WebDownloadListener(this));
    }


    /**
     * 用户如果与服务器的链接使用证书校验并且证书不合法，证书会被浏览器明确告警
     *
     * @param context 对话框上下文
     * @param handler SslErrorHandler
     */
    public static void showSslErrorDialog(Context context, final SslErrorHandler handler) {

        // Both buttons receive the same handler, each through its own listener class.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(R.string.notification_error_ssl_cert_invalid);

        builder.setPositiveButton("continue", new SslContinueListener(handler));

        builder.setNegativeButton("cancel", new SslCancelListener(handler));

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Asks whether the page at origin may use the location, and answers the page with the choice.
     */
    public static void showLocationPromptDialog(Context context, final String origin, final GeolocationPermissions.Callback callback) {
        // Not cancelable, so the page gets an answer only through one of the two buttons.
        new AlertDialog.Builder(context)
                .setMessage(origin + " wants to use your location. Allow?")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The last argument false means the choice is not retained, so the origin
                        // asks again on its next request.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    private void initWebviewSettings() {
        // JavaScript stays on because pages loaded here rely on scripts.
        webView.getSettings().setJavaScriptEnabled(true); // 开启JAVASCRIPT(对一些需要交互的页面来说，setJavaScriptEnabled(true)是很重要的）
        webView.getSettings().setBuiltInZoomControls(true); // 开启缩放
        webView.getSettings().setSupportZoom(true); // 启支持缩放
        webView.getSettings().setSaveFormData(false); // 关闭自动保存表单数据
        webView.getSettings().setSavePassword(false); // 关闭自动保存密码

        webView.getSettings().setDomStorageEnabled(true);

        // The geolocation database lives in a private app directory made or opened by getDir.
        String dir = getDir("webview_db", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);

        // The initial scale works together with the wide viewport below to set the starting zoom.
        webView.setInitialScale(39);
        webView.getSettings().setUseWideViewPort(true);
        // On API 21 and later, mixed content follows the compatibility mode.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // These setters exist from API 16; below that the defaults stay.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        // The app's agent string is built on top of the WebView default, so the page still sees
        // the default tokens.
        String userAgent = UserAgentUtils.buildUserAgent(webView.getSettings().getUserAgentString());
        LogUtil2.debug("=====userAgent====:%s", userAgent);
        webView.getSettings().setUserAgentString(userAgent);
    }

    private void initUI() {

        // && binds tighter than ||, so forbidNaviBar true hides the bottom bar whatever show_navi
        // says; with it false, the bar hides only when show_navi is explicitly false.
        if (forbidNaviBar || getIntent() != null && !getIntent().getBooleanExtra(INTENT_KEY_SHOW_NAVI, true)) {
            layoutWebNavi.setVisibility(View.GONE);
        }

        imgNoNetwork.setImageResource(R.drawable.gl_nonetwork);
        // Only the retry button gets this activity as listener; the masker, image and text get
        // null.
        btnNoNetworkRetry.setVisibility(View.VISIBLE);
        btnNoNetworkRetry.setOnClickListener(this);

        noNetworkMasker.setOnClickListener(null);
        imgNoNetwork.setOnClickListener(null);
        txtNoNetwork.setOnClickListener(null);
    }


    @Override
    public void onClick(View v) {
        // Any id not listed, including views that this class never wires up, opens the share
        // panel. The panel is made on first use and reused. The current URL is logged when the
        // WebView has one and the application instance exists.
        switch (v.getId()) {
            case R.id.webNaviBackBtn:
                naviBackOnTitlebar();
                break;
            case R.id.webNaviCloseBtn:
                finish();
                break;
            case R.id.noNetworkRetry:
                // Retry and refresh share one path: reload failingEvent.url, or with null reload
                // the current page.
                loadUrl(failingEvent != null ? failingEvent.url : null);
                break;
            case R.id.navi_back:
                naviBack();
                break;
            case R.id.navi_forward:
                naviForward();
                break;
            case R.id.navi_refresh:
                loadUrl(failingEvent != null ? failingEvent.url : null);
                break;
            default:
                if (saShareContainer == null) {
                    saShareContainer = new SaShareContainer(this);
                }
                saShareContainer.show();
                if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                    TravelApplication travelApplication = TravelApplication.getInstance();
                    String url = webView.getUrl();
                    if (travelApplication != null) {
                        StatisticsLogger.log(58, url, 2);
                    }
                }
                break;
        }
    }

    /**
     * 包装url后携带当前页作为referer加载；url为null时刷新当前页
     *
     * @param url .
     */
    protected void loadUrl(final String url) {
        // A null URL means reload, so this method refreshes as well as navigates.
        if (url == null) {
            webView.reload();
        } else {
            String wrapUrl = UserInfoManager.wrapUrl(url);
            Logger.log("wrap url", "originalUrl= " + url + "; url= " + wrapUrl, new Object[]{});
            Map<String, String> map = new HashMap<>();
            // The current page is sent as Referer; on the first load getUrl may still be null.
            map.put("Referer", webView.getUrl());
            webView.loadUrl(wrapUrl, map);
            // The buttons are refreshed from the history as it stands when loadUrl returns.
            refreshGoBackState();
            refreshGoForwardState();
        }
    }


    /**
     * Unlike the title-bar back, this never closes the screen; with no history it just disables
     * the button.
     */
    private void naviBack() {
        // 如果存在上页，则回到上页（在该页内部）
        // 否则禁用后退按钮
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            btnBottomNaviBack.setEnabled(false);
        }
    }


    /**
     * Same pattern as naviBack: move forward if possible, otherwise disable the button.
     */
    private void naviForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        } else {
            btnBottomNaviForward.setEnabled(false);
        }
    }

    /**
     * 刷新“后退”按钮状态
     */
    final void refreshGoBackState() {
        // Each call sets the button explicitly, so a button disabled by naviBack is enabled again
        // once history allows.
        if (webView.canGoBack())
            btnBottomNaviBack.setEnabled(true);
        else
            btnBottomNaviBack.setEnabled(false);
    }

    /**
     * 刷新“前进”按钮状态
     */
    final void refreshGoForwardState() {
        if (webView.canGoForward())
            btnBottomNaviForward.setEnabled(true);
        else
            btnBottomNaviForward.setEnabled(false);
    }


    /**
     * After going back, the close button is shown so the user can leave without walking through
     * the whole history; with nothing to go back to, the screen closes.
     */
    private void naviBackOnTitlebar() {
        // 如果存在上页，则回到上页（在该页内部）
        // 否则关闭window
        if (webView.canGoBack()) {
            webView.goBack();
            if (naviCloseBtn.getVisibility() != View.VISIBLE) {
                naviCloseBtn.setVisibility(View.VISIBLE);
            }
        } else {
            finish();
        }
    }

    /**
     * Hardware back follows the title-bar path, so it steps through web history before leaving.
     */
    @Override
    public void onBackPressed() {
        naviBackOnTitlebar();
    }

    @Override
    public void onScrollUp() {
        // Runs only when the bar is GONE, so repeated scroll-up events do not restart the
        // animation; the listener receives this activity.
        if (View.GONE == layoutWebNavi.getVisibility()) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
            // The 150 ms duration is set in code on top of the loaded animation, and fillAfter
            // keeps the last frame.
            anim.setDuration(150);
            anim.setFillAfter(true);
            anim.setAnimationListener(new ShowNaviAnimationListener(this));
            layoutWebNavi.startAnimation(anim);
        }
    }

    @Override
    public void onScrollDown() {
        //隐藏此VIEW
        if (layoutWebNavi.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
            anim.setDuration(150);
            anim.setFillAfter(true);
            anim.setAnimationListener(new HideNaviAnimationListener(this));
            layoutWebNavi.startAnimation(anim);
        }
    }

    @Override
    public void pShowStateMasker(final int state) {
        // With hasLoading false, calls through this form are dropped and the masker stays as it
        // is.
        if (hasLoading) {
            pShowStateMasker(state, "");
        }
    }

    @Override
    public void pShowStateMasker(int state, final String msg) {
        // Both maskers are looked up on each call; only stateMasker is checked for null.
        StateMasker stateMasker = (StateMasker) findViewById(R.id.stateMasker);
        StateMasker loadingMasker = (StateMasker) findViewById(R.id.loadingMasker);
        if (stateMasker != null) {
            // States 5 and 1 are handed to the loading masker while the state masker takes 1. Any
            // other state becomes 3 when the network is down and keeps msg. For example, state 2
            // while offline shows 3 and hides the loading masker.
            if (state == 5 || state == 1) {
                stateMasker.setViewShown(1);
                loadingMasker.setViewShown(state);
            } else if (!NetworkUtils.isNetworkAvailable(this)) {
                stateMasker.setViewShown(3, msg);
                loadingMasker.setVisibility(View.GONE);
            } else {
                stateMasker.setViewShown(state, msg);
                loadingMasker.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 处理自定义scheme跳转；返回false时表示已交由loadUrl加载
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // handled stays true for every scheme branch, including prefixes that do nothing, so the
        // WebView does not load those URLs itself; only the final branch sets false.
        boolean handled = true;
        if (url.startsWith("com.vallalia.gonglue")) {
            // The close URL goes through onClick with the close button, which finishes the screen.
            if ("com.vallalia.gonglue://closePage".equals(url)) {
                onClick(naviCloseBtn);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        } else if (url.startsWith("qunaraphone")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // A missing app for this scheme is caught, so the link simply does nothing.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else if (url.startsWith("weixin")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else if (!url.startsWith("sinaweibo") && !url.startsWith("intent://tuandeal")
                && !url.startsWith("intent://shopinfo") && !url.startsWith("dianping://")) {
            if (url.startsWith("alipays://")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
            } else if (url.startsWith("tel:")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
            } else {
                // An ordinary link such as an https page goes through loadUrl, which adds the
                // wrapping and the Referer header, and the method then returns false.
                loadUrl(url);
                handled = false;
            }
        }
        return handled;
    }
}
