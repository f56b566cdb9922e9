/*
 * Starts four requests at once and counts them down in pending. Each finish, failure or cancel of
 * a task from the latest batch takes one off the count, and the last one triggers
 * updateHeaderView. loadData replaces all four delegates, so tasks from an earlier batch no longer
 * match and neither deliver data nor count. setCallback must come before results arrive, or those
 * parts are dropped.
 */
package com.vallalia.travelplan.discovery.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;

/**
 * Loads the header parts of the older discover screen together: the top smart list, the
 * full-screen ad, the destinations and the hot topics of a city. Each part goes to the callback as
 * it arrives; updateHeaderView follows once every request has ended, whatever its outcome.
 */
public class BatchRunDelegateDC implements NetworkDelegateInterface {
    private DiscoverDataCallback callback;
    private DCSmartTopDelegateDC smartTopDelegate;
    private DCScreenAdDelegateDC screenAdDelegate;
    private DCDestDelegateDC destDelegate;
    private DCHotTagDelegateDC hotTagDelegate;
    /**
     * Requests of the current batch that have not yet ended; loadData sets it to 4.
     */
    private int pending;

    public void setCallback(DiscoverDataCallback callback) {
        this.callback = callback;
    }

    public void loadData(Context context, int cityId) {
        // Reset before any request starts, so a new batch counts from 4 even if an earlier batch
        // never ended.
        pending = 4;
        smartTopDelegate = new DCSmartTopDelegateDC(context);
        smartTopDelegate.setNetworkDelegateInterface(this);
        smartTopDelegate.execute(cityId);
        screenAdDelegate = new DCScreenAdDelegateDC(context);
        screenAdDelegate.setNetworkDelegateInterface(this);
        screenAdDelegate.execute(cityId);
        destDelegate = new DCDestDelegateDC(context);
        destDelegate.setNetworkDelegateInterface(this);
        destDelegate.execute(cityId);
        hotTagDelegate = new DCHotTagDelegateDC(context);
        hotTagDelegate.setNetworkDelegateInterface(this);
        hotTagDelegate.execute(cityId);
    }

    /**
     * True only for a task owned by one of the four delegates of the latest loadData.
     */
    private boolean isCurrent(NetworkTask task) {
        return (smartTopDelegate != null && smartTopDelegate.equalsTask(task))
                || (screenAdDelegate != null && screenAdDelegate.equalsTask(task))
                || (destDelegate != null && destDelegate.equalsTask(task))
                || (hotTagDelegate != null && hotTagDelegate.equalsTask(task));
    }

    /**
     * The count drops even without a callback; if none is set when it reaches 0, updateHeaderView
     * is skipped for this batch.
     */
    private void ended() {
        pending--;
        if (pending == 0 && callback != null) {
            callback.updateHeaderView();
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Each current task delivers its own part; a task from an older batch matches no delegate
        // and delivers nothing.
        if (callback != null) {
            if (smartTopDelegate != null && smartTopDelegate.equalsTask(task)) {
                callback.setSmartData(smartTopDelegate.get());
            } else if (screenAdDelegate != null && screenAdDelegate.equalsTask(task)) {
                callback.setScreenAdData(screenAdDelegate.get());
            } else if (destDelegate != null && destDelegate.equalsTask(task)) {
                callback.setDestData(destDelegate.get());
            } else if (hotTagDelegate != null && hotTagDelegate.equalsTask(task)) {
                callback.setHotTagData(hotTagDelegate.get());
            }
        }
        // Counting is separate from delivery, so a finished task still counts when no callback is
        // set.
        if (isCurrent(task)) {
            ended();
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // A failed part delivers nothing, but it still counts, so updateHeaderView can run with
        // some parts never set.
        if (isCurrent(task)) {
            ended();
        }
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
        // A cancelled request counts as ended just like a failure, so the batch still completes.
        if (isCurrent(task)) {
            ended();
        }
    }
}
