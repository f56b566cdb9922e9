package com.vallalia.travelplan.trip.util;

import android.content.Context;

import com.vallalia.travelplan.common.db.impl.overview.BkOverviewDao;
import com.vallalia.travelplan.travelplan.model.BkOverview;

/**
 * The statistics id of a local book: its server id, or 0 while it has none.
 */
public class BkIdUtil {

    public static int getBkId(Context context, int dbId) {
        BkOverview overview = new BkOverviewDao(context).getById(String.valueOf(dbId));
        return overview == null ? 0 : overview.getBkId();
    }
}
