/*
 * Logs how long each page load takes. When a page stops loading, it calls HyView's onBeforeShow
 * and then onShow, in that order. Load errors are ignored.
 */
package com.lantalio.atom.browser.view;

import com.lantalio.hy.context.AbstractWebViewState;
import com.lantalio.hy.context.IHyWebView;
import com.lantalio.hy.util.LogUtil;

class WebViewStateListener extends AbstractWebViewState {
    final HyView hyView;

    WebViewStateListener(HyView hyView) {
        this.hyView = hyView;
    }

    /** 记录页面加载开始的时间 */
    private long start;

    @Override
    public void onPageStarted(IHyWebView view, String url) {
        start = System.currentTimeMillis();
        LogUtil.i("HyLog", " onPageStarted " + start + ", url = " + url);
    }

    @Override
    public void onPageStopped(IHyWebView view, String url) {
        // The elapsed time uses start from the last onPageStarted. If that never ran, start is 0
        // and the logged value is the full clock time.
        LogUtil.i("HyLog", " onPageStopped useTime = " + (System.currentTimeMillis() - start) + ", url = " + url);
        hyView.onBeforeShow();
        hyView.onShow();
    }

    @Override
    public void onReceivedError(IHyWebView view, int errorCode, String description, String failingUrl) {
    }
}
