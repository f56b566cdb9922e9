/*
 * Network callback for a CtMessageClearDelegate. On finish, the answer is read through get only
 * when the finished task is the delegate's own; on finish, failure or cancel, the delegate is
 * always released.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;

/**
 * Ends a message-clear request: its answer is read and the delegate released.
 */
class ClearNetworkListener implements NetworkDelegateInterface {

    private final CtMessageClearDelegate delegate;

    ClearNetworkListener(CtMessageClearDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        if (delegate.equalsTask(task)) {
            delegate.get();
        }
        // Release runs even when the task does not match, so a callback for another task also
        // frees the delegate.
        delegate.release();
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        delegate.release();
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
        delegate.release();
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }
}
