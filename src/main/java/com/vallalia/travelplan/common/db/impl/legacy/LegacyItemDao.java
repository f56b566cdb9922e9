/*
 * Reads and deletes the old-format note items in LocalDbHelper's legacy table, grouped by the
 * local overview id. The database is the shared writable one, and subclasses can reach it through
 * the protected field.
 */
package com.vallalia.travelplan.common.db.impl.legacy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.vallalia.travelplan.common.db.impl.LocalDbHelper;

/**
 * The items of notes written by older versions, by the local id of their overview.
 */
public class LegacyItemDao {
    protected final SQLiteDatabase db;

    public LegacyItemDao(Context context) {
        this.db = LocalDbHelper.getInstance(context).getWritableDatabase();
    }

    /** The overview's items in their order, keyed 0 to size-1; null when it has none. */
    public SparseArray<LegacyItem> queryByOverviewId(int overviewId) {
        SparseArray<LegacyItem> items = new SparseArray<LegacyItem>();
        Cursor c = db.query(LocalDbHelper.TABLE_LEGACY, null, "overviewId = ?",
                new String[] { String.valueOf(overviewId) }, null, null, "dayOrder ASC, sort ASC, _id ASC");
        try {
            while (c.moveToNext()) {
                LegacyItem item = new LegacyItem();
                item.id = c.getInt(c.getColumnIndex("_id"));
                item.overviewId = c.getInt(c.getColumnIndex("overviewId"));
                item.dayOrder = c.getInt(c.getColumnIndex("dayOrder"));
                item.prefaceType = c.getInt(c.getColumnIndex("prefaceType"));
                item.sort = c.getInt(c.getColumnIndex("sort"));
                item.dayJson = c.getString(c.getColumnIndex("dayJson"));
                item.poiJson = c.getString(c.getColumnIndex("poiJson"));
                item.imagesJson = c.getString(c.getColumnIndex("imagesJson"));
                // Using the current size as the key appends: the first item gets 0, the second 1,
                // and so on.
                items.put(items.size(), item);
            }
        } finally {
            c.close();
        }
        // Callers must test for null rather than for an empty array.
        return items.size() == 0 ? null : items;
    }

    public int deleteByOverviewId(int overviewId) {
        // Answers the number of items deleted, or 0 when the overview has none.
        return db.delete(LocalDbHelper.TABLE_LEGACY, "overviewId = ?", new String[] { String.valueOf(overviewId) });
    }
}
