/*
 * Decides for each URL in a SaWebActivity WebView whether it loads, is handed to another app or is
 * dropped. URLs with either of the two app schemes go to the system as VIEW intents. http(s) URLs
 * load only when their host matches a host list from AppLaunchHelper's launch result or a
 * one-entry default. Anything else is swallowed, and from() starts the page with sharing and
 * navigation turned on.
 */
package com.vallalia.travelplan.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Locale;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.network.api.result.AppLaunchResult;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

/**
 * 发现页WEB页面
 */
public class DcWebActivity extends SaWebActivity {

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true stops the WebView from loading the URL itself.
        boolean handled = false;
        if(url.startsWith("com.example.travelguide")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // A missing handler app is caught so the tap does nothing instead of crashing; the URL
            // still counts as handled.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this scheme.
            }
            handled = true;
        } else if (url.startsWith("exampleapp")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this scheme.
            }
            handled = true;
        } else if (url.startsWith("http") || url.startsWith("https")) {
            String[] validHostsArrays = null;
            AppLaunchHelper.getInstance();
            AppLaunchResult launchResult = AppLaunchHelper.getLaunchResult(this);
            // Hosts from the launch result win when non-empty; otherwise only the built-in host is
            // accepted.
            if (launchResult != null && !ArrayUtility.isEmpty(launchResult.validHosts)) {
                validHostsArrays = launchResult.validHosts;
            } else {
                validHostsArrays = new String[]{"travelplan.example"};
            }
            if(!TextUtils.isEmpty(url)) {
                // getHost may return null, which matchesHost treats as no match, so the URL is
                // blocked.
                String host = Uri.parse(url).getHost();
                boolean isQunarHost = false;
                int length = validHostsArrays.length;
                for (int i=0; i<length; i++) {
                    if (matchesHost(host, validHostsArrays[i])) {
                        isQunarHost = true;
                        break;
                    }
                }
                if (isQunarHost) {
                    // For a matching host loadUrl is called and false is returned, so the WebView
                    // also proceeds with the URL.
                    loadUrl(url);
                    handled = false;
                } else {
                    // Hosts outside the list are not loaded.
                    handled = true;
                }
            } else {
                handled = true;
            }
        } else {
            // Schemes other than the two app schemes and http(s) are dropped.
            handled = true;
        }
        return handled;
    }

    /**
     * Matches case-insensitively, either exactly or as a subdomain, after stripping one leading
     * dot from the allowed host. For example, "m.travelplan.example" matches
     * ".travelplan.example", while "xtravelplan.example" does not because a dot must come before
     * the suffix. A null host, or an allowed host that is empty or just ".", never matches.
     */
    private static boolean matchesHost(String host, String validHost) {
        if (host == null || TextUtils.isEmpty(validHost)) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        String v = validHost.toLowerCase(Locale.US);
        if (v.startsWith(".")) {
            v = v.substring(1);
        }
        return !v.isEmpty() && (h.equals(v) || h.endsWith("." + v));
    }

    /**
     * Opens the page with sharing and navigation flags set to true.
     */
    public static void from(Context context, String url) {
        Intent intent = new Intent(context, DcWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("can_share", true);
        intent.putExtra("show_navi", true);
        context.startActivity(intent);
    }
}
