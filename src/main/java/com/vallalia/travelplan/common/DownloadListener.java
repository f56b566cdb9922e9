package com.vallalia.travelplan.common;

import android.content.Context;

/**
 * Progress of a download task (a plan or book package): queued, started, progress, and how it
 * ended.
 */
public interface DownloadListener {

    void onWaiting(Context context, NetworkTask task);

    void onDownloading(Context context, NetworkTask task);

    void onDownloadSuccess(Context context, NetworkTask task);

    void onDownloadFail(Context context, NetworkTask task);

    void onDownloadCancel(Context context, NetworkTask task);

    /** index: the part (block) of the download; downloaded and total sizes of it. */
    void onDownloadProgressRate(Context context, NetworkTask task, int index, float downloaded, float total);
}
