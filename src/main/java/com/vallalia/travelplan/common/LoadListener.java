package com.vallalia.travelplan.common;

import android.content.Context;

/**
 * Callbacks of a LoadTask (the offline-book version of the request path). A LoadListener may
 * also be handed to the NetworkTask path (it is a NetworkDelegateInterface): an implementor that
 * overrides only the LoadTask set gets the NetworkTask callbacks there too (the task seen as
 * LoadTask.of(task)); one that overrides the NetworkTask set gets them directly.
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
        onLoadFinish(context, LoadTask.of(task));
    }

    @Override
    default void onLoadFailed(Context context, NetworkTask task) {
        onLoadFailed(context, LoadTask.of(task));
    }

    @Override
    default void onLoadCancel(Context context, NetworkTask task) {
        onLoadCancel(context, LoadTask.of(task));
    }

    @Override
    default boolean onLoadFileExisting(Context context, NetworkTask task) {
        return onLoadFileExisting(context, LoadTask.of(task));
    }
}
