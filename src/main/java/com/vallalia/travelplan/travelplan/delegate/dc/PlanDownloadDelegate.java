package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;
import android.util.SparseArray;

import com.vallalia.travelplan.common.DownloadListener;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.myplan.download.PlanDownloadManager;

/**
 * One plan's offline download, run by ItemDownloader. The running ones are kept by plan id so a
 * plan is never downloaded twice and all can be stopped when Wi-Fi is lost.
 */
public class PlanDownloadDelegate {

    private static final SparseArray<PlanDownloadDelegate> TASKS = new SparseArray<PlanDownloadDelegate>();

    private final PlanItemBean bean;
    private final ItemDownloader downloader;

    public PlanDownloadDelegate(PlanItemBean bean, DownloadListener listener) {
        this.bean = bean;
        this.downloader = new ItemDownloader(bean, listener);
    }

    private PlanDownloadDelegate(PlanItemBean bean, ItemDownloader downloader) {
        this.bean = bean;
        this.downloader = downloader;
    }

    /**
     * The running download of the plan, or null; a listener given is told of its progress.
     */
    public static PlanDownloadDelegate findTask(int planId, DownloadListener listener) {
        synchronized (TASKS) {
            PlanDownloadDelegate task = TASKS.get(planId);
            // a finished (or replaced) download is dropped: only a running one is found
            if (task != null && ItemDownloader.findDownloader(planId, listener) == task.downloader) {
                return task;
            }
            TASKS.remove(planId);
        }
        ItemDownloader downloader = ItemDownloader.findDownloader(planId, listener);
        if (downloader == null) {
            return null;
        }
        PlanItemBean bean = PlanDownloadManager.getInstance().getPlanItem(planId);
        return new PlanDownloadDelegate(bean, downloader);
    }

    /**
     * Starts (or resumes) the download; byUser is false when it resumes on its own.
     */
    public void start(Context context, boolean byUser) {
        synchronized (TASKS) {
            TASKS.put(bean.getId(), this);
        }
        PlanDownloadManager.getInstance().putDownload(bean);
        downloader.start(context);
    }

    public void stop(Context context) {
        synchronized (TASKS) {
            TASKS.remove(bean.getId());
        }
        downloader.stop(context, 1);
    }

    public static void stopAll(Context context) {
        PlanDownloadDelegate[] tasks;
        synchronized (TASKS) {
            tasks = new PlanDownloadDelegate[TASKS.size()];
            for (int i = 0; i < tasks.length; i++) {
                tasks[i] = TASKS.valueAt(i);
            }
        }
        for (PlanDownloadDelegate task : tasks) {
            task.stop(context);
        }
    }
}
