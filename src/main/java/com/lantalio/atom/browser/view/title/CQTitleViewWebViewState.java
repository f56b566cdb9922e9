/*
 * Copies page titles into a CQTitleView's title text only when the title is non-empty, setParam
 * set no custom title, no refresh has run yet and setParam has already looked up titleTextView.
 */
package com.lantalio.atom.browser.view.title;

import android.text.TextUtils;

import com.lantalio.hy.context.AbstractWebViewState;
import com.lantalio.hy.context.IHyWebView;

class CQTitleViewWebViewState extends AbstractWebViewState {

    final CQTitleView cqTitleView;

    CQTitleViewWebViewState(CQTitleView cqTitleView) {
        this.cqTitleView = cqTitleView;
    }

    @Override
    public void onReceivedTitle(IHyWebView hyIWebView, String title) {
        if (!TextUtils.isEmpty(title) && !cqTitleView.hasCustomTitle && !cqTitleView.hasRefresh) {
            if(cqTitleView.titleTextView != null){
                cqTitleView.titleTextView.setText(title);
            }
        }
    }
}
