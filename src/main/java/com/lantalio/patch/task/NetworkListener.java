package com.lantalio.patch.task;

/**
 * Told by the patch task framework at each stage of a request.
 */
public interface NetworkListener {

    void onNetStart(NetworkParam response);

    void onNetEnd(NetworkParam response);

    void onNetError(NetworkParam response);

    void onNetCancel(NetworkParam response);

    void onCacheHit(NetworkParam response);

    void onMsgSearchComplete(NetworkParam response);
}
