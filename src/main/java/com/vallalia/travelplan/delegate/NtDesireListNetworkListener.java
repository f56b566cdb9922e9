package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;

/**
 * Default callbacks of the favourites request until a screen sets its own: a finished page is
 * read once, which mirrors it into FavoriteManager.
 */
public class NtDesireListNetworkListener implements NetworkDelegateInterface {

    private final NtDesireListDelegate delegate;

    public NtDesireListNetworkListener(NtDesireListDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        if (delegate != null && delegate.equalsTask(task)) {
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
