/*
 * Shows a web page full-screen, with a title bar text and a URL both taken from the launching
 * intent. from() puts the title and URL into the intent, and onCreate reads them back, sets the
 * title, configures the web view and loads the page. release() detaches the web view client set in
 * onCreate.
 */
package com.vallalia.travelplan.trip.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.control.activity.TPBaseActivity;
import com.vallalia.travelplan.travelplan.view.TPWebSiteView;

public class TrCommonBrowserActivity extends TPBaseActivity {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so that callers can start it from a non-activity context.
     */
    public static void from(Context context, String title, String url) {
        Intent intent = new Intent(context, TrCommonBrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_BROWSER_URL", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tr_common_browser);

        TextView titleTextView = (TextView) findViewById(R.id.yNaviTitleTextView);
        if (titleTextView != null) {
            titleTextView.setText(getIntentStringValue("EXTRA_TITLE"));
        }

        TPWebSiteView commonBrowserView = (TPWebSiteView) findViewById(R.id.yCommonBrowserView);
        if (commonBrowserView != null) {
            // JavaScript is enabled, caching is off so the page is fetched on every load, and
            // password saving is turned off.
            commonBrowserView.getSettings().setJavaScriptEnabled(true);
            commonBrowserView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            commonBrowserView.getSettings().setSavePassword(false);
            commonBrowserView.setVerticalScrollBarEnabled(false);
            commonBrowserView.setOnClickListener(null);
            commonBrowserView.setFocusable(false);
            // Page navigation is handled by a BrowserWebViewClient tied to this activity.
            commonBrowserView.setWebViewClient(new BrowserWebViewClient(this));
            commonBrowserView.loadUrl(getIntentStringValue("EXTRA_BROWSER_URL"));
        }
    }

    @Override
    public void release() {
        super.release();
        // The view is looked up again because onCreate keeps no field for it; clearing the client
        // drops its reference to this activity.
        TPWebSiteView commonBrowserView = (TPWebSiteView) findViewById(R.id.yCommonBrowserView);
        if (commonBrowserView != null) {
            commonBrowserView.setWebViewClient(null);
        }
    }
}
