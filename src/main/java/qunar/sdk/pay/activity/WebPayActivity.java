/*
 * Hosts an in-app WebView for Alipay wap and PayPal payments and reports the outcome to
 * CashierActivity through result codes. start records the pay action in PaySession and the URLs in
 * static fields, and onCreate then loads payUrl. Page navigation is watched through the
 * PageCallback methods: a URL that starts with successUrl, or with any entry of returnMatchUrls,
 * ends the page through finishPay. The header back and complete buttons also end it, with codes
 * chosen by the pay action's type, and the footer buttons drive browser history.
 */
package qunar.sdk.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import qunar.sdk.pay.core.action.CancelablePayAction;
import qunar.sdk.pay.core.action.RefreshablePayAction;
import qunar.sdk.pay.core.base.BasePayAction;
import qunar.sdk.pay.core.base.BasePayActionParam;
import qunar.sdk.pay.core.base.ButtonColor;
import qunar.sdk.pay.core.param.AliPayWapParam;
import qunar.sdk.pay.core.param.PaypalPayParam;
import qunar.sdk.pay.LayoutRes;
import qunar.sdk.pay.PayResources;
import qunar.sdk.pay.IdRes;
import qunar.sdk.pay.ColorRes;
import qunar.sdk.pay.frame.ButtonStyler;
import qunar.sdk.pay.utils.BaseActivity;
import qunar.sdk.pay.utils.CompatUtil;
import qunar.sdk.pay.utils.PaySession;
import qunar.sdk.pay.utils.WebClientFactory;
import qunar.sdk.pay.utils.PageCallback;

/**
 * 
 * 调起alipay wap支付以及paypal支付
 * 
 */
public class WebPayActivity extends BaseActivity implements PageCallback
{

    /**
     * These static fields are shared by all instances; start sets them, and onCreate and the URL
     * checks read them.
     */
    private static String payUrl;
    private static String successUrl;
    private static List<String> returnMatchUrls;
    
    private WebView webView;
    private LinearLayout headView;
    private LinearLayout contentView;
    private LinearLayout tailView;
    public ProgressBar progressBar;

    private TextView titleView;
    private TextView subtitleView;
    private TextView completeButton;
    private ImageView backButton;
    private ImageView closeButton;
    private ImageView webBackButton;
    private ImageView webGoButton;
    private ImageView webRefreshButton;
    
    /**
     * Without header info in the session the page finishes at once, and no WebView is built or
     * loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.qmp_sdk_webview_layout);

        headView = (LinearLayout) findViewById(IdRes.qmp_sdk_web_headview);
        contentView = (LinearLayout) findViewById(IdRes.qmp_sdk_web_contentview);
        tailView = (LinearLayout) findViewById(IdRes.qmp_sdk_web_tailview);
        progressBar = (ProgressBar) findViewById(IdRes.qmp_sdk_progressBar);

        CookieSyncManager.createInstance(this);

        if(PaySession.getInstance() != null && PaySession.getInstance().getHeadInfo() != null)
        {
            if (headView != null)
            {
                LayoutInflater inflater = LayoutInflater.from(this);
                inflater.inflate(LayoutRes.qmp_sdk_headview, headView);

                titleView = (TextView) headView.findViewById(IdRes.qmp_sdk_show_title);
                subtitleView = (TextView) headView.findViewById(IdRes.qmp_sdk_show_subtitle);
                backButton = (ImageView) headView.findViewById(IdRes.qmp_sdk_mainview_back);
                closeButton = (ImageView) headView.findViewById(IdRes.qmp_sdk_mainview_close);
                completeButton = (TextView) headView.findViewById(IdRes.qmp_sdk_completepay);

                // The buttons are made visible and given listeners here; the complete button is
                // styled with the web-head color by default, gray when pressed or disabled, and
                // blue text.
                backButton.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                completeButton.setVisibility(View.VISIBLE);

                if (completeButton != null)
                {
                    ButtonColor bc = new ButtonColor();
                    bc.mDefault = getResources().getColor(ColorRes.qmp_sdk_web_head);
                    bc.mPressed = Color.GRAY;
                    bc.mDisable = Color.GRAY;
                    PaySession.getInstance();
                    ButtonStyler.applyStyle(completeButton, bc, getResources().getColor(ColorRes.qmp_sdk_blue));
                }

                if (!TextUtils.isEmpty(PaySession.getInstance().getHeadInfo().getTitle()))
                {
                    titleView.setText(PaySession.getInstance().getHeadInfo().getTitle());
                }
                // An empty subtitle hides its view instead of showing blank space.
                if (!TextUtils.isEmpty(PaySession.getInstance().getHeadInfo().getSubtitle()))
                {
                    subtitleView.setText(PaySession.getInstance().getHeadInfo().getSubtitle());
                }
                else
                {
                    subtitleView.setVisibility(View.GONE);
                }
                closeButton.setVisibility(View.GONE);
                backButton.setOnClickListener(this);
                completeButton.setOnClickListener(this);
                completeButton.setText(getResources().getString(PayResources.qmp_sdk_tips_complete));
            }
            if(tailView != null)
            {
                LayoutInflater inflater = LayoutInflater.from(this);
                inflater.inflate(LayoutRes.qmp_sdk_webview_tailitem, tailView);

                webBackButton = (ImageView) tailView.findViewById(IdRes.qmp_sdk_webback);
                webGoButton = (ImageView) tailView.findViewById(IdRes.qmp_sdk_webgo);
                webRefreshButton = (ImageView) tailView.findViewById(IdRes.qmp_sdk_webrefresh);

                webBackButton.setOnClickListener(this);
                webGoButton.setOnClickListener(this);
                webRefreshButton.setOnClickListener(this);
            }

            webView = new WebView(this);
            webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            WebSettings settings = webView.getSettings();
            settings.setSavePassword(false);
            settings.setSupportZoom(true);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // The app cache is capped at 8 MB (1024 * 1024 * 8 bytes).
            settings.setAppCacheMaxSize(1024 * 1024 * 8);
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
            // Built-in zoom controls are turned on only for API levels 11 through 15.
            if (CompatUtil.getSDKVersion() >= Build.VERSION_CODES.HONEYCOMB && CompatUtil.getSDKVersion() <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            {
                settings.setBuiltInZoomControls(true);
            }
            else
            {
                settings.setBuiltInZoomControls(false);
            }
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setGeolocationEnabled(true);
            webView.setDownloadListener(new WebDownloadListener(this));
            webView.setWebViewClient(WebClientFactory.createWebViewClient(this));
            webView.setWebChromeClient(WebClientFactory.createWebChromeClient(this));
            

            // The WebView is attached only if the content container exists, but it still loads
            // payUrl either way.
            if (contentView != null)
                contentView.addView(webView);
        }else{
            finish();
            return;
        }

        webView.loadUrl(payUrl);
    }

    /**
     * The activity launch runs only after this method returns on the main thread, so the static
     * URLs set below are in place before onCreate loads payUrl. Alipay wap sets a single
     * successUrl, and PayPal sets a list of prefixes; each branch clears the other's field. A
     * params object of any other type leaves all three fields as the previous call set them.
     */
    public static void start(Activity activity, BasePayAction payAction,
            BasePayActionParam params)
    {
        PaySession.getInstance().setPayAction(payAction);
        Intent intent = new Intent();
        intent.setClass(activity, WebPayActivity.class);
        activity.startActivityForResult(intent, 256);
        if (params instanceof AliPayWapParam)
        {
            payUrl = ((AliPayWapParam) params).mPayUrl;
            successUrl = ((AliPayWapParam) params).mSuccUrl;
            returnMatchUrls = null;
        }
        else if(params instanceof PaypalPayParam)
        {
            payUrl = ((PaypalPayParam) params).payUrl;
            returnMatchUrls = ((PaypalPayParam) params).returnMatchURLs;
            successUrl = null;
        }
    }

    /**
     * Sends 258 for a RefreshablePayAction or 261 for a CancelablePayAction, and CashierActivity
     * answers both by calling onWebPayReturned. Any other action type finishes with no result set.
     */
    private void finishPay()
    {
        if (PaySession.getInstance().getPayAction() instanceof RefreshablePayAction)
        {
            setResult(258);
        }
        else if (PaySession.getInstance().getPayAction() instanceof CancelablePayAction)
        {
            setResult(261);
        }
        finish();
    }

    /**
     * The bar is shown only for values from 1 to 99. For example, 45 shows it at 45, while 0 and
     * 100 hide it.
     */
    @Override
    public final void onProgressChanged(int progress)
    {
        if (progress > 0 && progress < 100)
        {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
        else
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the URL is handled here. A tel: link opens the dialer, and a success or
     * return prefix ends the payment; any other URL returns false.
     */
    @Override
    public final boolean shouldOverrideUrl(String url)
    {
        boolean flag = false;
        if (url.startsWith("tel:"))
        {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            flag = true;
        }
        else if (!TextUtils.isEmpty(successUrl) && url.startsWith(successUrl))
        {
            finishPay();
            flag = true;
        }
        else if (returnMatchUrls != null && returnMatchUrls.size() > 0
                && startsWithAny(returnMatchUrls, url))
        {
            finishPay();
            flag = true;
        }
        return flag;
    }
    
    private static boolean startsWithAny(final List<String> result, final String urlStr)
    {
        boolean isFound = false;
        for (int i = 0; i < result.size(); i++)
        {
            final String str = result.get(i);
            if (!TextUtils.isEmpty(str) && urlStr.startsWith(str))
            {
                isFound = true;
                break;
            }
        }
        return isFound;
    }

    /**
     * The same prefixes are checked again when a page starts loading, so the payment also ends
     * when a matched URL is loaded without going through shouldOverrideUrl. Otherwise the history
     * buttons follow what the WebView can do, and refresh stays disabled until onPageFinished.
     */
    @Override
    public final void onPageStarted(String url)
    {
        if (!TextUtils.isEmpty(successUrl) && url.startsWith(successUrl))
        {
            finishPay();
        }
        else if (returnMatchUrls != null && returnMatchUrls.size() > 0
                && startsWithAny(returnMatchUrls, url))
        {
            finishPay();
        }
        else
        {
            if (webView.canGoBack())
            {
                webBackButton.setEnabled(true);
            }
            else
            {
                webBackButton.setEnabled(false);
            }
            if (webView.canGoForward())
            {
                webGoButton.setEnabled(true);
            }
            else
            {
                webGoButton.setEnabled(false);
            }
            webRefreshButton.setEnabled(false);
        }
    }

    @Override
    public final void onPageFinished()
    {
        if (webView.canGoBack())
        {
            webBackButton.setEnabled(true);
        }
        else
        {
            webBackButton.setEnabled(false);
        }
        if (webView.canGoForward())
        {
            webGoButton.setEnabled(true);
        }
        else
        {
            webGoButton.setEnabled(false);
        }
        // Refresh is enabled again once loading ends, and session cookies are written to storage.
        webRefreshButton.setEnabled(true);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Any SSL error cancels the load instead of continuing.
     */
    @Override
    public final void onReceivedSslError(SslErrorHandler handler)
    {
        handler.cancel();
    }

    /**
     * The back button sends 259 or 262, which CashierActivity answers with a user confirmation
     * dialog. The complete button sends 260 or 263, which it handles like reaching the success
     * URL. The footer buttons move through or reload the WebView history.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v.equals(backButton))
        {
            if (PaySession.getInstance().getPayAction() instanceof RefreshablePayAction)
            {
                setResult(259);
            }
            else if (PaySession.getInstance().getPayAction() instanceof CancelablePayAction)
            {
                setResult(262);
            }
            finish();
        }
        else if (v.equals(webBackButton))
        {
            if (webView.canGoBack())
            {
                webView.goBack();
            }
        }
        else if (v.equals(webGoButton))
        {
            if (webView.canGoForward())
            {
                webView.goForward();
            }
        }
        else if (v.equals(webRefreshButton))
        {
            webView.reload();
        }
        else if (v.equals(completeButton))
        {
            if (PaySession.getInstance().getPayAction() instanceof RefreshablePayAction)
            {
                setResult(260);
            }
            else if (PaySession.getInstance().getPayAction() instanceof CancelablePayAction)
            {
                setResult(263);
            }
            finish();
        }
    }
    
    /**
     * The back key is ignored, so the page only closes through the header buttons or a matched
     * URL.
     */
    @Override
    public void onBackPressed() {
        
    }
}
