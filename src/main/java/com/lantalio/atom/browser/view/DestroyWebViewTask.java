/*
 * Runnable that HyView.onDestroy posts with a delay, so the web view is destroyed later.
 */
package com.lantalio.atom.browser.view;

class DestroyWebViewTask implements Runnable {
    final HyView hyView;

    DestroyWebViewTask(HyView hyView) {
        this.hyView = hyView;
    }

    @Override public void run() {
        hyView.webView.onDestory();
    }
}
