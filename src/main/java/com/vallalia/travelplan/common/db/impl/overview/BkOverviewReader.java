package com.vallalia.travelplan.common.db.impl.overview;

import android.content.Context;

import com.vallalia.travelplan.travelplan.model.BkOverview;

/**
 * Reads a local book by its local id; delegates to common.db.impl.BkOverviewDao.
 */
public class BkOverviewReader {

    private final com.vallalia.travelplan.common.db.impl.BkOverviewDao dao;

    public BkOverviewReader(Context context) {
        this.dao = new com.vallalia.travelplan.common.db.impl.BkOverviewDao(context);
    }

    public BkOverview getById(int dbId) {
        return dao.getById(String.valueOf(dbId));
    }
}
