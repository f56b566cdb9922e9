/*
 * Routes title bar clicks. A "share" button opens a share dialog built from the web view's current
 * title, URL and hybrid web view.
 */
package com.lantalio.atom.browser.view;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.view.title.TitleListener;
import com.lantalio.hy.plugin.share.NewHyShareDialog;

class TitleClickListener implements TitleListener {
    final HyView hyView;

    TitleClickListener(HyView hyView) {
        this.hyView = hyView;
    }

    @Override
    public void onClick(JSONObject data) {
        if ("share".equals(data.getString("button"))) {
            new NewHyShareDialog.Build()
                    .setTitle(hyView.webView.getTitle())
                    .setHyWebView(hyView.webView.getHyIWebView())
                    .setUrl(hyView.webView.getUrl())
                    .build()
                    .share(hyView.act);
        } else {
            // Other buttons send the click data to the page under both action names, one request
            // each, with no native response handler.
            hyView.requestTo(hyView.webView.getHyIWebView(), "navigation.click", null, data);
            hyView.requestTo(hyView.webView.getHyIWebView(), "navigator.onClick", null, data);
        }
    }
}
