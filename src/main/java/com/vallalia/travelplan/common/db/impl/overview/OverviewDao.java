package com.vallalia.travelplan.common.db.impl.overview;

import android.content.Context;

import com.vallalia.travelplan.travelplan.model.BkOverview;

/**
 * The note editor's view of the local books; delegates to common.db.impl.BkOverviewDao.
 */
public class OverviewDao {

    private final com.vallalia.travelplan.common.db.impl.BkOverviewDao dao;

    public OverviewDao(Context context) {
        this.dao = new com.vallalia.travelplan.common.db.impl.BkOverviewDao(context);
    }

    /**
     * The local book with this local id.
     */
    public BkOverview findById(int dbId) {
        return dao.getById(String.valueOf(dbId));
    }

    /**
     * The local copy of the server book with this id.
     */
    public BkOverview findByBookId(int book) {
        return dao.findByBkId(book);
    }

    public void update(BkOverview bkOverview) {
        dao.update(bkOverview);
    }
}
