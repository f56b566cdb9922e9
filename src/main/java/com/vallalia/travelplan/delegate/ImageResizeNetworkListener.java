/*
 * Hands a finished network task to its NtImageResizeDelegate, but only when the task is that
 * delegate's own. Failure and cancel do nothing, and an existing file never skips the load.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;

/**
 * The default answer handler of an image resize: the resized image is shown in the request's
 * view.
 */
class ImageResizeNetworkListener implements NetworkDelegateInterface {

    private final NtImageResizeDelegate delegate;

    ImageResizeNetworkListener(NtImageResizeDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Other tasks may reach this listener, so get() runs only for the task that belongs to
        // this delegate.
        if (delegate.equalsTask(task)) {
            delegate.get();
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }
}
