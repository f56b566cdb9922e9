package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;

/**
 * The desire list delegate's own listener until the screen sets its own: a finished load is read,
 * so totalCount holds the answer's count.
 */
final class PoiDesireListListener implements NetworkDelegateInterface {
    private final PoiDesireListDelegate delegate;

    PoiDesireListListener(PoiDesireListDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        delegate.get();
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
    }
}
