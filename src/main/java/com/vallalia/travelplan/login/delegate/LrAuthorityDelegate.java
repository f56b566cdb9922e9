/*
 * Starts a third-party authorization in the activity's lrAuthorityView WebView and hooks up
 * script, page, download and redirect handlers, each given this delegate. loadAuthority either
 * loads the URL in the WebView or, for other modes, requests it with a fresh HttpClient on a
 * worker thread. The fields keep the current URL, mode, view and client.
 */
package com.vallalia.travelplan.login.delegate;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.login.activity.LoginActivity;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 第三方认证代理
 */
public final class LrAuthorityDelegate {

    protected DefaultHttpClient httpClient;
    protected LoginActivity activity;
    protected WebView webView;
    protected String url;
    protected int mode;

    public LrAuthorityDelegate(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when the activity is null, the URL is empty or the layout lacks
     * lrAuthorityView. Each call registers a new bridge object and new clients on the view.
     */
    public final void loadAuthority(String url, int mode) {
        if (activity != null && !StringUtil.isEmpty(url)) {
            webView = (WebView) activity.findViewById(R.id.lrAuthorityView);
            if (webView != null) {
                this.url = url;
                this.mode = mode;
                WebSettings webSettings = webView.getSettings();
                // Script must run for the page to reach AuthorityParser.get, and no cache forces a
                // network load each time.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.addJavascriptInterface(new AuthorityParser(LrAuthorityDelegate.this,
                        activity == null ? null : activity.getApplicationContext()), "AuthorityParser");
                webView.setWebViewClient(new AuthorityWebViewClient(LrAuthorityDelegate.this));
                webView.setDownloadListener(new AuthorityDownloadListener(LrAuthorityDelegate.this));
                // Modes 2, 3 and 4 load in the WebView; every other value, 0 included, goes
                // through HttpClient.
                if (mode == 3 || mode == 2 || mode == 4) {
                    webView.loadUrl(url);
                } else {
                    // Shuts down the previous client before replacing it so that its connections
                    // are released.
                    if (httpClient != null) {
                        httpClient.getConnectionManager().shutdown();
                    }
                    httpClient = new DefaultHttpClient();
                    httpClient.setRedirectHandler(new AuthorityRedirectHandler(LrAuthorityDelegate.this));
                    // The thread keeps its own client: a later call replaces the field.
                    final DefaultHttpClient client = httpClient;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HttpGet httpGet = new HttpGet(LrAuthorityDelegate.this.url);
                                // The response is not read here.
                                client.execute(httpGet);
                            } catch (Exception e) {
                                // The failure happens on the worker thread, so the toast is posted
                                // to the main looper.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.showToast(activity.getString(R.string.lrFail));
                                    }
                                });
                            } finally {
                                // Runs on success and failure alike and releases this thread's
                                // client.
                                client.getConnectionManager().shutdown();
                            }
                        }
                    }).start();
                }
            }
        }
    }

}
