package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts shares by channel ("1" Weibo, "2" WeChat friend, "3" Moments, "4" QQ) in the app's
 * statistics log, one key per kind of shared content.
 */
public class ShareStatistics {

    /** Module number of share events in the statistics log. */
    static final int MODULE_SHARE = 9;

    public static void recordShare(Context context, String channel) {
        StatisticsLogger.log(MODULE_SHARE, "share_" + channel, 1);
    }

    public static void recordBkShare(Context context, String channel) {
        StatisticsLogger.log(MODULE_SHARE, "bk_share_" + channel, 1);
    }

    public static void recordGalleryShare(Context context, String channel) {
        StatisticsLogger.log(MODULE_SHARE, "gallery_share_" + channel, 1);
    }
}
