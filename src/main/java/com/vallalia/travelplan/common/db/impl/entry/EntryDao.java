package com.vallalia.travelplan.common.db.impl.entry;

import android.content.Context;

import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.common.db.impl.element.PoiRecord;

/**
 * The stored elements of local books, by their database id, as image entries; the records are
 * BkElementDao's.
 */
public class EntryDao {

    private final BkElementDao dao;

    public EntryDao(Context context) {
        dao = new BkElementDao(context);
    }

    /** The element with this database id, or null. */
    public ImageEntry find(String id) {
        PoiRecord record = dao.findById(id);
        return record == null ? null : new ImageEntry(record);
    }

    /**
     * Writes the entry's images back and marks them for the next sync (flags 4, as
     * BkElementDao.update does); an element the server has stays sent as a change.
     */
    public void update(ImageEntry entry) {
        entry.record.imageJson = entry.imagesJson;
        entry.record.flags |= 4;
        dao.update(entry.record);
    }
}
