package com.vallalia.travelplan.common.control.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in CmBrowserActivity is handed to the system (a browser or download app).
 */
final class BrowserDownloadListener implements DownloadListener {

    private final CmBrowserActivity activity;

    BrowserDownloadListener(CmBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // nothing can download it
        }
    }
}
