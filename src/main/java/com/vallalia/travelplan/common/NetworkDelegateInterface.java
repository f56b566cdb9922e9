package com.vallalia.travelplan.common;

import android.content.Context;

/**
 * Callbacks of a NetworkTask, delivered on the main thread: the answer arrived (onLoadFinish), the
 * request failed (onLoadFailed) or was cancelled (onLoadCancel). onLoadFileExisting is asked before a
 * download whose file is already there; true skips the download.
 */
public interface NetworkDelegateInterface {
    void onLoadFinish(Context context, NetworkTask task);

    void onLoadFailed(Context context, NetworkTask task);

    void onLoadCancel(Context context, NetworkTask task);

    boolean onLoadFileExisting(Context context, NetworkTask task);
}
