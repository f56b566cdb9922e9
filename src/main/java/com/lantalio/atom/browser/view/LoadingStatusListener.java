/*
 * Relays the web view's loading indicator show and hide events to HyView, which toggles its close
 * button when no title bar is visible.
 */
package com.lantalio.atom.browser.view;

import com.lantalio.hy.hywebview.HyLoadingWebView;

class LoadingStatusListener implements HyLoadingWebView.LoadingStatus {
    final HyView hyView;

    LoadingStatusListener(HyView hyView) {
        this.hyView = hyView;
    }

    @Override public void show() {
        hyView.showLoadingBackBt();
    }

    @Override public void hide() {
        hyView.hideLoadingBackBt();
    }
}
