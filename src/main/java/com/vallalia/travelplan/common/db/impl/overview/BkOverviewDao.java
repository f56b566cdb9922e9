package com.vallalia.travelplan.common.db.impl.overview;

import android.content.Context;

import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.travelplan.model.BkOverview;

/**
 * The local books under this package's name: the same store as common.db.impl.BkOverviewDao,
 * plus the two steps the plan editor takes when a plan becomes a travel note.
 */
public class BkOverviewDao extends com.vallalia.travelplan.common.db.impl.BkOverviewDao {

    public BkOverviewDao(Context context) {
        super(context);
    }

    /**
     * Deletes every element of one day of the local book and marks the book changed; answers the
     * number of elements deleted.
     */
    public int deleteByDayOrder(Context context, int dbId, int dayOrder) {
        int count = new BkElementDao(context).deleteByDayOrder(dbId, dayOrder);
        BkOverview overview = getById(String.valueOf(dbId));
        if (count > 0 && overview != null) {
            updateModifyTime(overview, System.currentTimeMillis());
        }
        return count;
    }

    /**
     * Marks the local book as a travel note (book type 2).
     */
    public static void markAsNote(Context context, int dbId) {
        BkOverviewDao dao = new BkOverviewDao(context);
        BkOverview overview = dao.getById(String.valueOf(dbId));
        if (overview != null) {
            overview.bookType = 2;
            dao.update(overview);
        }
    }

    /**
     * Sets the trip start of the local book; -1 (no date picked) leaves it as it is.
     */
    public static void updateStartDate(Context context, int dbId, long startDate) {
        if (startDate == -1L) {
            return;
        }
        BkOverviewDao dao = new BkOverviewDao(context);
        BkOverview overview = dao.getById(String.valueOf(dbId));
        if (overview != null) {
            overview.sTime = startDate;
            dao.update(overview);
        }
    }
}
