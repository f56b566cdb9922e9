/*
 * Intercepts every link a page in a WebView tries to open and hands telephone links, web links and
 * links starting with the app's own prefix to other activities, so the WebView itself never
 * navigates. After each page finishes, it passes a script read from assets to the WebView and
 * hides an optional mask view. The static loadUrl helper adds a JSON info node to a URL as a
 * "jsonrequest" query parameter before loading it. setMaskView supplies the mask view, and release
 * drops the reference to it.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;

import java.io.IOException;
import java.net.URLEncoder;

import org.codehaus.jackson.node.ObjectNode;

public class TPWebClientDelegateDC extends WebViewClient implements Releasable {
    private static final String ASSET_WEB_JS = "web.js";
    /**
     * Shared by all instances and filled lazily in onPageFinished; while it is still empty, each
     * page finish tries to read the asset again.
     */
    private static String webJsString;

    /**
     * Optional view that is hidden once a page has finished loading; it may be null.
     */
    private View yHidingMaskView;

    public void setMaskView(View yHidingMaskView) {
        this.yHidingMaskView = yHidingMaskView;
    }

    @Override
    public void release() {
        yHidingMaskView = null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Because the method always returns true, the WebView never loads any URL itself, and a
        // URL matching none of the three prefixes is silently dropped.
        if (!StringUtil.isEmpty(url)) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                // NEW_TASK lets the dialer start even if the WebView's context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivitySafely(view.getContext(), intent);
            } else if (url.startsWith("http") || url.startsWith("https")) {
                // Any URL starting with "http" also covers "https", so every web link opens in an
                // external viewer instead of this WebView.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } else if (url.startsWith("com.vallalia.gonglue")) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivitySafely(view.getContext(), intent);
            }
        }

        return true;
    }

    private static void startActivitySafely(Context context, Intent intent) {
        // If no installed activity handles the intent, the error is only logged and the link does
        // nothing.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            if (StringUtil.isEmpty(webJsString)) {
                webJsString = StringUtil.readStream(view.getResources().getAssets().open(ASSET_WEB_JS));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!StringUtil.isEmpty(webJsString)) {
            // The cached asset text is passed to loadUrl after every finished page, not only the
            // first.
            view.loadUrl(webJsString);
        }

        // The visibility check makes repeated page finishes harmless once the mask is gone.
        if (yHidingMaskView != null && yHidingMaskView.getVisibility() == View.VISIBLE) {
            yHidingMaskView.setVisibility(View.GONE);
        }
    }

    public static String loadUrl(Context context, String url, WebView webView) {
        if (context != null && !StringUtil.isEmpty(url)) {
            ObjectNode rNode = AppInstallChecker.buildInfoNode(context, false, "json");
            if (rNode != null) {
                if (url.contains("?")) {
                    url = StringUtil.concat(
                            url, "&", "jsonrequest", "=", URLEncoder.encode(JsonUtil.toJson(rNode)));
                } else {
                    url = StringUtil.concat(
                            url, "?", "jsonrequest", "=", URLEncoder.encode(JsonUtil.toJson(rNode)));
                }
            }
            if (webView != null) {
                webView.loadUrl(url);
            }
        }

        return url;
    }
}
