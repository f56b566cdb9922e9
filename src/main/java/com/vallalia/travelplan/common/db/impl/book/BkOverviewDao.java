package com.vallalia.travelplan.common.db.impl.book;

import android.content.Context;
import android.util.SparseArray;

import com.vallalia.travelplan.common.db.impl.bk.BkDbHelper;
import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.common.db.impl.element.PoiRecord;
import com.vallalia.travelplan.common.util.ImageLoader;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.travelplan.parser.BkElementParser;
import com.vallalia.travelplan.travelplan.parser.BkOverviewParser;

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

    /**
     * Stores the book; touch marks it changed now. Untouched, the book was just downloaded again
     * (BkNoteActivity.offlineBkFromServer): the server's copy (BkGetDelegateDC) takes the stored
     * one's place under its local id, with its elements, as a download from My trips stores it.
     */
    public int saveOverview(Context context, BkOverview overview, boolean touch) {
        if (touch) {
            overview.localUTime = System.currentTimeMillis();
        }
        String json = touch ? null : new ImageLoader(context, overview.getBkId()).load();
        BkOverview server = json == null ? null : BkOverviewParser.parse(json);
        if (server == null) {
            return save(overview);
        }
        server.setId(overview.getId());
        BkElementDao elements = new BkElementDao(context);
        SparseArray<PoiRecord> stored = elements.findByBkId(overview.getId());
        for (int i = 0; i < stored.size(); i++) {
            elements.delete(stored.valueAt(i));
        }
        return new BkDbHelper(context).save(context, server, BkElementParser.parse(json, server.bookType == 2));
    }

    /**
     * 1 when a book with the server id is stored, else -1: BkNoteActivity.onLoadFinish adds the book
     * again below 1, and a stored plan's review status (0) would add it twice.
     */
    public int getBookStatus(int bkId) {
        return findByBkId(bkId) == null ? -1 : 1;
    }
}
