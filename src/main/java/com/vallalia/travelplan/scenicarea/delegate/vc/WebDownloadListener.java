/*
 * Hands each download link from the utility page's web view to another app as a view intent,
 * instead of downloading it inside the page.
 */
package com.vallalia.travelplan.scenicarea.delegate.vc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in a city's utility page: handed to whatever app views it.
 */
final class WebDownloadListener implements DownloadListener {
    private final SaMapListUtilityDelegateVC delegate;

    WebDownloadListener(SaMapListUtilityDelegateVC delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an activity needs this flag. If no app
        // can view the URL, nothing happens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            delegate.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
