package qunar.sdk.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Downloads from the web pay page (such as a channel's app) open in the browser.
 */
class WebDownloadListener implements DownloadListener {

    final WebPayActivity activity;

    WebDownloadListener(WebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
