// Stand-in for the Tencent video player SDK (com.tencent.qqlive), which no registry serves: no
// video plays here; the SDK is never installed, so there is no proxy factory and the
// player screen shows that no player is available.
package com.tencent.qqlive.mediaplayer.api;

public final class TVK_SDKMgr {

    public static TVK_IProxyFactory getProxyFactory() {
        return null;
    }
}
