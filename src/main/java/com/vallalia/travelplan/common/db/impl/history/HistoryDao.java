/*
 * Stores hotel history rows in LocalDbHelper's history table through its writable database. insert
 * replaces any row with the same hotel id and stamps the new row with the current time. queryList
 * reads one city's rows newest first, queryLatest takes the head of that list, and delete removes
 * rows by a raw condition.
 */
package com.vallalia.travelplan.common.db.impl.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.travelplan.common.db.impl.LocalDbHelper;
import com.vallalia.travelplan.home.control.TravelApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotel history: one row per hotel (a new visit replaces the old row), newest first, listed
 * per city.
 */
public class HistoryDao {
    private final SQLiteDatabase db;

    public HistoryDao() {
        db = LocalDbHelper.getInstance(TravelApplication.getContext()).getWritableDatabase();
    }

    public long insert(HistoryRecord record) {
        // Removing the old row first keeps one row per hotel id, so a revisited hotel moves to the
        // top instead of appearing twice.
        db.delete(LocalDbHelper.TABLE_HISTORY, "id = ?", new String[] {String.valueOf(record.id)});
        ContentValues v = new ContentValues();
        v.put("id", record.id);
        v.put("title", record.title);
        v.put("cityId", record.cityId);
        v.put("cityName", record.cityName);
        v.put("lat", record.lat);
        v.put("lng", record.lng);
        v.put("priceNumber", record.priceNumber);
        v.put("jsonData", record.jsonData);
        // selected is not stored, so rows read back by queryList always have it false.
        v.put("disabled", record.disabled ? 1 : 0);
        v.put("time", System.currentTimeMillis());
        // Answers the new row id, or -1 when the insert fails; the delete above has run in either
        // case.
        return db.insert(LocalDbHelper.TABLE_HISTORY, null, v);
    }

    /** The city's hotels, newest first. */
    public List<HistoryRecord> queryList(int cityId) {
        List<HistoryRecord> res = new ArrayList<HistoryRecord>();
        Cursor c = db.query(LocalDbHelper.TABLE_HISTORY, null, "cityId = ?", new String[] {String.valueOf(cityId)},
                null, null, "time DESC, _id DESC");
        try {
            while (c.moveToNext()) {
                HistoryRecord r = new HistoryRecord();
                r.id = c.getInt(c.getColumnIndex("id"));
                r.title = c.getString(c.getColumnIndex("title"));
                r.cityId = c.getInt(c.getColumnIndex("cityId"));
                r.cityName = c.getString(c.getColumnIndex("cityName"));
                r.lat = c.getDouble(c.getColumnIndex("lat"));
                r.lng = c.getDouble(c.getColumnIndex("lng"));
                r.priceNumber = c.getInt(c.getColumnIndex("priceNumber"));
                r.jsonData = c.getString(c.getColumnIndex("jsonData"));
                r.disabled = c.getInt(c.getColumnIndex("disabled")) != 0;
                res.add(r);
            }
        } finally {
            c.close();
        }
        return res;
    }

    /** The city's last hotel, or null. */
    public HistoryRecord queryLatest(int cityId) {
        // Reads the whole city list just to take its head row.
        List<HistoryRecord> l = queryList(cityId);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Deletes the rows the condition (the code's own, e.g. "id = 12") selects. */
    public int delete(String where) {
        // A null condition deletes every row of the table.
        return db.delete(LocalDbHelper.TABLE_HISTORY, where, null);
    }
}
