package com.vallalia.travelplan.common;

import android.content.Context;

/**
 * Progress of a download task (a plan or book package): queued, started, progress, and how it
 * ended. As with LoadListener, an implementor overrides either the NetworkTask set or the
 * LoadTask set; the NetworkTask callbacks reach the LoadTask set as LoadTask.of(task).
 */
public interface DownloadListener {

    default void onWaiting(Context context, NetworkTask task) {
        onWaiting(context, LoadTask.of(task));
    }

    default void onDownloading(Context context, NetworkTask task) {
        onDownloading(context, LoadTask.of(task));
    }

    default void onDownloadSuccess(Context context, NetworkTask task) {
        onDownloadSuccess(context, LoadTask.of(task));
    }

    default void onDownloadFail(Context context, NetworkTask task) {
        onDownloadFail(context, LoadTask.of(task));
    }

    default void onDownloadCancel(Context context, NetworkTask task) {
        onDownloadCancel(context, LoadTask.of(task));
    }

    /** index: the part (block) of the download; downloaded and total sizes of it. */
    default void onDownloadProgressRate(Context context, NetworkTask task, int index, float downloaded, float total) {
        onDownloadProgressRate(context, LoadTask.of(task), index, downloaded, total);
    }

    default void onWaiting(Context context, LoadTask task) {
    }

    default void onDownloading(Context context, LoadTask task) {
    }

    default void onDownloadSuccess(Context context, LoadTask task) {
    }

    default void onDownloadFail(Context context, LoadTask task) {
    }

    default void onDownloadCancel(Context context, LoadTask task) {
    }

    default void onDownloadProgressRate(Context context, LoadTask task, int index, float downloaded, float total) {
    }
}
