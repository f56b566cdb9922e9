package com.vallalia.travelplan.travelplan.delegate;

import com.vallalia.travelplan.common.DownloadListener;

/**
 * Lets a screen follow a plan download that is already running.
 */
public class PlanDownloadDelegate {

    public static final PlanDownloadDelegate instance = new PlanDownloadDelegate();

    /**
     * The listener is told of the progress of the plan's running download, if there is one.
     */
    public void addListener(int planId, DownloadListener listener) {
        com.vallalia.travelplan.travelplan.delegate.dc.PlanDownloadDelegate.findTask(planId, listener);
    }
}
