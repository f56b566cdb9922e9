package com.vallalia.travelplan.stat;

import android.content.Context;


/**
 * Counts a share of a POI, per channel; the same count as stats.ShareStatistics.
 */
public final class ShareStatistics {
    private ShareStatistics() {
    }

    /**
     * channel: 1 WeChat friends, 2 WeChat moments, 3 Weibo, 4 more.
     */
    public static void logShare(Context context, String channel) {
        com.vallalia.travelplan.stats.ShareStatistics.recordShare(context, channel);
    }
}
