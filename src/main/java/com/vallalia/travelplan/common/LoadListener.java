package com.vallalia.travelplan.common;

import android.content.Context;

/**
 * Callbacks of a LoadTask (the offline-book version of the request path). A LoadListener may
 * also be handed to the NetworkTask path (it is a NetworkDelegateInterface): each implementor
 * overrides the set it is used with; the other set does nothing.
 */
public interface LoadListener extends NetworkDelegateInterface {
    default void onLoadFinish(Context context, LoadTask task) {
    }

    default void onLoadFailed(Context context, LoadTask task) {
    }

    default void onLoadCancel(Context context, LoadTask task) {
    }

    default boolean onLoadFileExisting(Context context, LoadTask task) {
        return false;
    }

    @Override
    default void onLoadFinish(Context context, NetworkTask task) {
    }

    @Override
    default void onLoadFailed(Context context, NetworkTask task) {
    }

    @Override
    default void onLoadCancel(Context context, NetworkTask task) {
    }

    @Override
    default boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }
}
