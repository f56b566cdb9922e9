/*
 * Reads and writes the pick history table TripDbHelper.TABLE_CREATED: addHistory stamps each pick
 * with the current time, queryAll returns every row newest first, and clearHistory empties the
 * table.
 */
package com.vallalia.travelplan.common.db.imp.trip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

/**
 * The history of POIs picked in the element search of the trip builder, latest first.
 */
public class TrBookElementCreatedLoader {

    private final SQLiteDatabase db;

    public TrBookElementCreatedLoader(Context context) {
        this.db = TripDbHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Keys run 0, 1, 2 in c_time DESC order, so index 0 is the latest pick.
     */
    public SparseArray<TrBookElementCreatedModel> queryAll() {
        SparseArray<TrBookElementCreatedModel> result = new SparseArray<TrBookElementCreatedModel>();
        Cursor c = db.query(TripDbHelper.TABLE_CREATED, null, null, null, null, null, "c_time DESC");
        try {
            while (c.moveToNext()) {
                TrBookElementCreatedModel model = new TrBookElementCreatedModel();
                model.setId(c.getInt(c.getColumnIndex("_id")));
                model.setPoiId(c.getInt(c.getColumnIndex("poi_id")));
                model.setPoiName(c.getString(c.getColumnIndex("poi_name")));
                model.setJson(c.getString(c.getColumnIndex("json")));
                model.setcTime(c.getLong(c.getColumnIndex("c_time")));
                // Using result.size() as key appends, since SparseArray keys stay sorted and each
                // new key is the largest.
                result.put(result.size(), model);
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Records the pick; picking the same POI again moves it to the top.
     */
    public static long addHistory(Context context, int poiId, String poiName) {
        ContentValues values = new ContentValues();
        values.put("poi_id", poiId);
        values.put("poi_name", poiName);
        values.put("c_time", System.currentTimeMillis());
        // With CONFLICT_REPLACE a row clashing with a unique constraint of the table is deleted
        // before the new row goes in, so a repeated pick gets a new c_time; answers the new row
        // id, or -1 on failure.
        return TripDbHelper.getInstance(context).getWritableDatabase().insertWithOnConflict(
                TripDbHelper.TABLE_CREATED, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static int clearHistory(Context context) {
        return TripDbHelper.getInstance(context).getWritableDatabase().delete(TripDbHelper.TABLE_CREATED, null, null);
    }
}
