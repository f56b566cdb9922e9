package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;

/**
 * A NetworkDelegateInterface for screens that only take the answer or the failure: a cancel is
 * ignored and no download is skipped.
 */
public interface NetworkDelegateListener extends NetworkDelegateInterface {
    @Override
    default void onLoadCancel(Context context, NetworkTask task) {
    }

    @Override
    default boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }
}
