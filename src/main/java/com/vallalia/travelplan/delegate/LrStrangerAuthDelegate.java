/*
 * Drives third-party sign-in for LrStrangerActivity. loadAuthority prepares the injected WebView
 * and registers a JavaScript bridge, then either loads the URL in the WebView or fetches it on a
 * background thread with an HTTP client. That client's redirect handler is given the URL. Page
 * script later calls the bridge's get with user JSON. The user is parsed, filled in from extension
 * fields and saved, then routed to a binding screen, a simple login screen, or a finished result.
 */
package com.vallalia.travelplan.delegate;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.LrStrangerActivity;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.activity.LrBindQunarActivity;
import com.vallalia.travelplan.login.activity.LrSimpleLoginActivity;
import com.vallalia.travelplan.model.ExtUser;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.io.Serializable;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class LrStrangerAuthDelegate {

    /**
     * Host activity; the bridge's navigation and the failure toast both act on it.
     */
    protected LrStrangerActivity activity;// 宿主

    @ViewInject(id = R.id.lrStrangerAuthView)
    protected WebView webView;

    /**
     * Client from the most recent non-WebView load; each such load shuts it down and replaces it.
     */
    protected DefaultHttpClient httpClient;

    public LrStrangerAuthDelegate(LrStrangerActivity activity) {
        // inject runs after activity is assigned, so webView is bound from the host before
        // loadAuthority uses it.
        ViewInjector.inject(this, this.activity = activity);
    }

    /**
     * third selects the loading path: 2 and 3 load url in the WebView, and any other value fetches
     * it with the HTTP client on a new thread.
     */
    public final void loadAuthority(final String url, int third) {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Page scripts reach the bridge under the name AuthorityParser.
        webView.addJavascriptInterface(new AuthorityParser(this), "AuthorityParser");
        webView.setWebViewClient(new AuthWebViewClient(this));
        webView.setDownloadListener(new AuthDownloadListener(this));

        switch (third) {
            case 2:
            case 3:
                webView.loadUrl(url);
                break;
            default:
                // A client left from an earlier call is shut down before a new one replaces it.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
                httpClient = new DefaultHttpClient();
                // The redirect handler is built with this delegate and the starting url.
                httpClient.setRedirectHandler(new AuthRedirectHandler(this, url));

                // The thread keeps its own client: a later call replaces the field.
                final DefaultHttpClient client = httpClient;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpGet httpGet = new HttpGet(url);
                            // execute blocks, which is why the request runs off the main thread.
                            client.execute(httpGet);
                        } catch (Exception e) {
                            // A failure is posted to the main looper because showLoginFailed shows
                            // a toast, which must run on the UI thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    showLoginFailed();
                                }
                            });
                        } finally {
                            // The thread's own client is shut down whether the request succeeded
                            // or failed.
                            client.getConnectionManager().shutdown();
                        }
                    }
                }).start();

                break;
        }
    }

    /* 授权失败的弹框 */
    protected final void showLoginFailed() {
        activity.showToast(R.string.lrFail);
    }

    /**
     * 第三方登陆(jsBrige)
     * 
     */
    class AuthorityParser implements Serializable {

        private static final long serialVersionUID = -5108923356516688130L;

        /**
         * Delegate whose activity receives the navigation and whose failure toast is used.
         */
        final LrStrangerAuthDelegate owner;

        AuthorityParser(LrStrangerAuthDelegate delegate) {
            this.owner = delegate;
        }

        @Override
        @JavascriptInterface
        public String toString() {
            return getClass().getSimpleName();
        }

        /**
         * Called from page script with the auth result JSON. WebView runs such calls on a
         * background thread, not the main thread.
         */
        @JavascriptInterface
        public void get(String json) {
            Logger.debug("Auth Json received");
            // 整体json解析
            UserInfo userInfo = JsonUtil.fromJson(json, UserInfo.class);
            // 转换错误，为null，返回登陆失败
            if (userInfo == null) {
                owner.showLoginFailed();
                return;
            }

            // Marks the parsed user as a third-party user before any fields are merged.
            userInfo.thirdUser();
            // 扩展json解析
            ExtUser extUser = JsonUtil.fromJson(json, ExtUser.class);
            // A missing extension becomes an empty ExtUser, so the fill-ins below change nothing.
            // Only a parsed extension supplies gender.
            if (extUser == null) {
                extUser = new ExtUser();
            }
            else {
                userInfo.gender = extUser.extGender;
            }

            // 补全userInfo
            final String qUid = userInfo.userId; // 已绑定与否的标示

            // qUid was read before this fill-in, so the binding check below uses only the
            // top-level userId, even when extUserId fills it here.
            if (TextUtils.isEmpty(userInfo.userId) && !TextUtils.isEmpty(extUser.extUserId)) {
                userInfo.userId = extUser.extUserId;
            }
            if (TextUtils.isEmpty(userInfo.nickName) && !TextUtils.isEmpty(extUser.extNickName)) {
                userInfo.nickName = extUser.extNickName;
            }
            if (TextUtils.isEmpty(userInfo.userName) && !TextUtils.isEmpty(extUser.extUserName)) {
                userInfo.userName = extUser.extUserName;
            }
            if (TextUtils.isEmpty(userInfo.imageUrl) && !TextUtils.isEmpty(extUser.extImageUrl)) {
                userInfo.imageUrl = extUser.extImageUrl;
            }

            // 全是空了，直接绑定去吧
            if (TextUtils.isEmpty(qUid)) {
                // With no top-level userId, the binding screen opens with the session key from the
                // reply.
                Logger.debug("Bind nothing");
                LrBindQunarActivity.from(owner.activity, userInfo.sessionKey);
            }
            else {
                // With a userId, a missing mobile leads to the simple login screen with the user
                // name; otherwise the activity finishes with result code 211.
                userInfo.qunarUser();
                if (TextUtils.isEmpty(userInfo.mobile)) {
                    Logger.debug("Bind qunar only");
                    LrSimpleLoginActivity.fromSimple(owner.activity, userInfo.userName, true);
                }
                // 全成功了，直登陆
                else {
                    Logger.debug("Bind OK");
                    owner.activity.setResult(211);
                    owner.activity.finish();
                }
            }
            // The merged user is saved on every path that reaches this point, including the
            // binding and simple-login paths.
            UserInfoManager.getInstance().save(TravelApplication.getAppContext(), userInfo);

        }

    }

}
