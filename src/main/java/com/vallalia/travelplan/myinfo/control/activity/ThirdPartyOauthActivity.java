/*
 * Hosts a third-party sign-in page and reports how it ended to the caller through activity result
 * codes. onCreate reads the URL and type extras and sets up a WebView with JavaScript on, no cache
 * and no saved passwords. It also exposes a JsonParser to page script under the name HtmlViewer.
 * Types 2 and 3 load the URL straight into the WebView, while any other type issues an HttpGet
 * whose redirects go to OauthRedirectHandler. The caller gets -1000 when that request throws,
 * -2000 on back or an unsuccessful request 21, and 1000 when request 21 returns 211 and a session
 * key is stored.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.view.CustomTitleView;
import com.vallalia.travelplan.myinfo.control.JsonParser;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.util.StringUtil;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ThirdPartyOauthActivity extends Activity {
    private static final String TAG = ThirdPartyOauthActivity.class.getSimpleName();
    WebView webView;
    int loginType;
    private CustomTitleView titleView;
    LinearLayout progressLayout;
    /**
     * Shared exit for a start that could not be completed; the caller sees result code -1000.
     */
    final void finishWithFailure() {
        setResult(-1000);
        finish();
    }

    /** The binding JsonParser started (request 21) closed: a success once it logged an account in. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            // Both conditions are required, so code 211 with no stored session key still yields
            // -2000.
            setResult(resultCode == 211 && !StringUtil.isEmpty(UserManager.getSessionKey(this)) ? 1000 : -2000);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out reports -2000, the same code as a failed request 21, before the default
        // handling finishes the activity.
        setResult(-2000);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_oauth_by_third_party);

        final String href = getIntent().getStringExtra("URL");
        loginType = getIntent().getIntExtra("type", 0);

        titleView = (CustomTitleView) findViewById(R.id.title_view);
        titleView.getTitleTextView().setText(R.string.mi_third_party_login_title);

        progressLayout = (LinearLayout) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 取消使用缓存资源
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(false);

        // Registered before any page is loaded, so script on the first page can already reach it.
        webView.addJavascriptInterface(new JsonParser(ThirdPartyOauthActivity.this, loginType), "HtmlViewer");

        webView.setWebViewClient(new OauthWebViewClient(ThirdPartyOauthActivity.this));

        // With no URL nothing is loaded and the progress layout is not made visible here.
        if (!StringUtil.isEmpty(href)) {
            if (loginType == 3 || loginType == 2) {
                webView.loadUrl(href);
            } else {
                // Only this client's redirects matter: they go to OauthRedirectHandler with the
                // client and the original URL, and the response returned by execute is not used.
                DefaultHttpClient httpClient = new DefaultHttpClient();
                httpClient.setRedirectHandler(new OauthRedirectHandler(ThirdPartyOauthActivity.this, httpClient,href));
                try {
                    HttpGet httpGet = new HttpGet(href);
                    httpClient.execute(httpGet);
                }
                catch (Exception e) {
                    finishWithFailure();
                }
                finally {
                    // Runs on success and on failure alike, releasing the client's connections
                    // after its single request.
                    httpClient.getConnectionManager().shutdown();
                }
            }
            // Shown for both loading paths once a request has been started.
            progressLayout.setVisibility(View.VISIBLE);
        }
    }
}
