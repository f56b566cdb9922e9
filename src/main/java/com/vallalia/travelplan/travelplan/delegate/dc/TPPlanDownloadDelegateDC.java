package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.DownloadListener;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

/**
 * The plan viewer's handle on a plan's offline download; the work is done by PlanDownloadDelegate.
 */
public class TPPlanDownloadDelegateDC {

    private final PlanDownloadDelegate delegate;

    public TPPlanDownloadDelegateDC(PlanItemBean bean, DownloadListener listener) {
        this(new PlanDownloadDelegate(bean, listener));
    }

    private TPPlanDownloadDelegateDC(PlanDownloadDelegate delegate) {
        this.delegate = delegate;
    }

    public static PlanDownloadDelegate findDownloadTask(int planId, DownloadListener listener) {
        return PlanDownloadDelegate.findTask(planId, listener);
    }

    /**
     * The running download of the plan, now reporting to listener, or null.
     */
    public static TPPlanDownloadDelegateDC findDownloader(int planId, DownloadListener listener) {
        PlanDownloadDelegate task = PlanDownloadDelegate.findTask(planId, listener);
        return task == null ? null : new TPPlanDownloadDelegateDC(task);
    }

    public void startDownload(Context context) {
        delegate.start(context, true);
    }
}
