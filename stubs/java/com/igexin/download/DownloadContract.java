// Stand-in for the Getui push SDK's download table contract (com.igexin.download, not served).
// Only the members DownloadService uses. No provider answers this uri here, so queries on it
// return null.
package com.igexin.download;

import android.net.Uri;

public class DownloadContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.igexin.download/download");

    /** 2xx (success) and 4xx/5xx (failure) statuses are final. */
    public static boolean isStatusCompleted(int status) {
        return (status >= 200 && status < 300) || (status >= 400 && status < 600);
    }
}
