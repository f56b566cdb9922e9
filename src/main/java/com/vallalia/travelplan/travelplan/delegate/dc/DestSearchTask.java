package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.travelplan.delegate.DestSearchDelegate;

/**
 * Looks a keyword up (search/dest) and hands the result to the callback: the work of
 * DestSearchDelegate.DestSearchTask.
 */
public class DestSearchTask {
    private final DestSearchDelegate.DestSearchTask task;

    public DestSearchTask(Context context, DestSearchCallback callback) {
        task = new DestSearchDelegate.DestSearchTask(context, callback);
    }

    public void search(String keyword) {
        task.query(keyword);
    }
}
