package com.vallalia.travelplan.scenicarea.control.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * "cancel" of the certificate warning: the page is not loaded.
 */
class SslCancelListener implements DialogInterface.OnClickListener {
    private final SslErrorHandler handler;

    SslCancelListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
