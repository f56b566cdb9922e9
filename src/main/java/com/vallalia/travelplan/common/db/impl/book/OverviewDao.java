package com.vallalia.travelplan.common.db.impl.book;

import android.content.Context;

import com.vallalia.travelplan.travelplan.model.BkOverview;

/**
 * The local copies of server books, found by the server book id; the work is
 * common.db.impl.BkOverviewDao's.
 */
public class OverviewDao {

    private final com.vallalia.travelplan.common.db.impl.BkOverviewDao dao;

    public OverviewDao(Context context) {
        dao = new com.vallalia.travelplan.common.db.impl.BkOverviewDao(context);
    }

    /** The local copy of the server book with this id, or null. */
    public BkOverview find(int book) {
        return dao.findByBkId(book);
    }

    public void update(BkOverview overview) {
        dao.update(overview);
    }
}
