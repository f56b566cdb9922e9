/*
 * Reacts to web view events for a BrowserTitle. It tracks whether the current load failed, shows
 * the share control only after a load stops cleanly while rightMenuVisiable is true, and copies
 * the page title in only when no navigation title was configured.
 */
package com.lantalio.atom.browser.view.title;

import android.text.TextUtils;
import android.view.View;

import com.lantalio.hy.context.AbstractWebViewState;
import com.lantalio.hy.context.IHyWebView;

class BrowserTitleWebViewState extends AbstractWebViewState {
    final BrowserTitle browserTitle;

    private boolean isReceivedError = false;

    BrowserTitleWebViewState(BrowserTitle browserTitle) {
        this.browserTitle = browserTitle;
    }

    @Override
    public void onPageStarted(IHyWebView webView, String url) {
        // Cleared at each new load so an earlier failure does not keep sharing hidden for later
        // pages.
        isReceivedError = false;
    }

    @Override
    public void onReceivedError(IHyWebView webView, int errorCode, String description, String failingUrl) {
        isReceivedError = true;
    }

    @Override
    public void onPageStopped(IHyWebView hyIWebView, String updatedURL) {
        if(!isReceivedError){
            if (browserTitle.rightMenuVisiable) {
                browserTitle.rightText.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onReceivedTitle(IHyWebView hyIWebView, String title) {
        if (!TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(browserTitle.headerString)) {
                browserTitle.titleText.setText(title);
            }
        }
    }
}
