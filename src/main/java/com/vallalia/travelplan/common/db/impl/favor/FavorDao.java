/*
 * Keeps favoured plan POIs in TripDbHelper's favour table. insertOrUpdate turns the POI into
 * fastjson text and writes it with the current time. getFavor and hasFavored read one row by POI
 * id, getFavored loads every POI id at once for quick lookups, and delete removes rows by the
 * bean's POI id. Every query and write uses the one writable database taken in the constructor,
 * and each query closes its cursor in a finally block.
 */
package com.vallalia.travelplan.common.db.impl.favor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

import com.alibaba.fastjson.JSON;
import com.vallalia.travelplan.common.db.imp.trip.TripDbHelper;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;

/**
 * The favoured plan POIs, one row per POI id.
 */
public class FavorDao {

    private final SQLiteDatabase db;

    public FavorDao(Context context) {
        this.db = TripDbHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * The database stays open for the other DAOs of the app.
     */
    public void close() {
    }

    /**
     * The number of favoured POIs; a non-empty where clause narrows the count.
     */
    public int count(String where) {
        // The where text goes into the SQL as it stands, so it must be a valid condition on the
        // favour columns; null or empty counts every row.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TripDbHelper.TABLE_FAVOR
                + (where == null || where.length() == 0 ? "" : " WHERE " + where), null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public TPFavorBean getFavor(int poiId) {
        Cursor c = db.query(TripDbHelper.TABLE_FAVOR, null, "poi_id = ?", new String[]{String.valueOf(poiId)},
                null, null, null);
        try {
            // With several rows for the POI id, only the first one read is returned.
            if (!c.moveToFirst()) {
                return null;
            }
            TPFavorBean bean = new TPFavorBean();
            bean.setId(c.getInt(c.getColumnIndex("_id")));
            bean.setPlanId(c.getInt(c.getColumnIndex("plan_id")));
            bean.setPoiId(c.getInt(c.getColumnIndex("poi_id")));
            bean.setType(c.getInt(c.getColumnIndex("type")));
            bean.setJsonString(c.getString(c.getColumnIndex("json_string")));
            bean.setcTime(c.getLong(c.getColumnIndex("c_time")));
            return bean;
        } finally {
            c.close();
        }
    }

    public boolean hasFavored(int poiId) {
        return getFavor(poiId) != null;
    }

    /**
     * Every favoured POI id, mapped to 1.
     */
    public SparseIntArray getFavored() {
        SparseIntArray favored = new SparseIntArray();
        Cursor c = db.query(TripDbHelper.TABLE_FAVOR, new String[]{"poi_id"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                // A repeated POI id overwrites the same key, so each id appears once; every value
                // is 1, so presence is the only information.
                favored.put(c.getInt(0), 1);
            }
        } finally {
            c.close();
        }
        return favored;
    }

    public int delete(TPFavorBean favor) {
        if (favor == null) {
            return 0;
        }
        // Only the bean's POI id is used, and every row with that id is removed; the answer is the
        // number of rows deleted.
        return db.delete(TripDbHelper.TABLE_FAVOR, "poi_id = ?", new String[]{String.valueOf(favor.getPoiId())});
    }

    /**
     * Stores the POI as favoured; answers its row id, or -1 without a POI, -2 when the POI
     * can't be written as JSON, -3 when the insert fails.
     */
    public long insertOrUpdate(int planID, int blockID, int type, AbstractTPPoi tpPoi) {
        if (tpPoi == null) {
            return -1;
        }
        String json;
        try {
            json = JSON.toJSONString(tpPoi);
        } catch (Exception e) {
            return -2;
        }
        ContentValues values = new ContentValues();
        values.put("plan_id", planID);
        // blockID is stored in the POI id column, which getFavor, hasFavored and delete later
        // match.
        values.put("poi_id", blockID);
        values.put("type", type);
        values.put("json_string", json);
        values.put("c_time", System.currentTimeMillis());
        long id = db.insertWithOnConflict(TripDbHelper.TABLE_FAVOR, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // The insert answers -1 on failure, so any id of 0 or less becomes -3; a row id such as 42
        // is returned as is.
        return id > 0 ? id : -3;
    }
}
