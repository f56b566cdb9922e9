package com.vallalia.travelplan.common.db.impl.dao;

import android.content.Context;

/**
 * The local books under this package's name (the note title and sync screens); the store of
 * common.db.impl.BkOverviewDao.
 */
public class BkOverviewDao extends com.vallalia.travelplan.common.db.impl.BkOverviewDao {

    public BkOverviewDao(Context context) {
        super(context);
    }
}
