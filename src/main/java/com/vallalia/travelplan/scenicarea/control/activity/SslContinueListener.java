/*
 * Dialog button listener that lets the WebView load a page despite the certificate error it was
 * handed.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * "continue" of the certificate warning: loads the page anyway.
 */
class SslContinueListener implements DialogInterface.OnClickListener {
    private final SslErrorHandler handler;

    SslContinueListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is not checked, so any click that reaches this listener lets the load
        // go on.
        handler.proceed();
    }
}
