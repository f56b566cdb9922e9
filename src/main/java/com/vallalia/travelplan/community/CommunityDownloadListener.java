/*
 * Passes a download link to whatever app handles an ACTION_VIEW intent for its url. The user
 * agent, disposition, type and size are not used.
 */
package com.vallalia.travelplan.community;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A file linked from the forum is handed to the browser to download.
 */
class CommunityDownloadListener implements DownloadListener {

    private final TouchCommunityActivity activity;

    CommunityDownloadListener(TouchCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
