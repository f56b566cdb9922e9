package com.vallalia.travelplan.common.db.impl.book;

import android.content.Context;

import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;

/**
 * The local books under this package's name (the plan editor): the store of
 * common.db.impl.BkOverviewDao, plus saving a book with its element tree and its review status.
 */
public class BkOverviewDao extends com.vallalia.travelplan.common.db.impl.BkOverviewDao {

    public BkOverviewDao(Context context) {
        super(context);
    }

    /** Stores the book and, when given, its element tree under the book's local id. */
    public static void save(Context context, BkOverview overview, BkElement element) {
        BkOverviewDao dao = new BkOverviewDao(context);
        int id = dao.save(overview);
        if (element != null && id > 0) {
            new BkElementDao(context).insert(element, id, 0);
        }
    }

    /** Stores the book; touch marks it changed now. */
    public int saveOverview(Context context, BkOverview overview, boolean touch) {
        if (touch) {
            overview.localUTime = System.currentTimeMillis();
        }
        return save(overview);
    }

    /** The review status of the stored book with the server id, or -1 when none is stored. */
    public int getBookStatus(int bkId) {
        BkOverview o = findByBkId(bkId);
        return o == null ? -1 : o.status;
    }
}
