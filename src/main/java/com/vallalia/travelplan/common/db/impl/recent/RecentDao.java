/*
 * Keeps recently viewed entries in a small database of its own, separate from the app's other
 * tables. A lazily created static helper opens it once for all instances. save writes an entry and
 * trims the table to the newest MAX_COUNT rows, getAll reads them newest first, and delete and
 * deleteAll remove rows. No method here closes the database.
 */
package com.vallalia.travelplan.common.db.impl.recent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalia.travelplan.home.control.TravelApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The recently viewed plans, albums, guides and POIs, kept in the local database; one row per
 * entry (id and type), newest first.
 */
public class RecentDao {
    static final String DB_NAME = "recent_look.db";
    static final String TABLE = "recent_look";
    /**
     * How many entries are kept.
     */
    public static final int MAX_COUNT = 100;

    private static Helper helper;

    static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Version 1 with an empty onUpgrade: raising the version number alone leaves the
            // existing table unchanged.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // UNIQUE (id, type) lets save replace an entry and makes delete match at most one row.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, type INTEGER, "
                    + "poiType INTEGER, imageUrl TEXT, title TEXT, desc TEXT, latestTime INTEGER, UNIQUE (id, type))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * synchronized, so concurrent first calls share one helper; later calls reuse it and its open
     * database.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper(TravelApplication.getAppContext());
        }
        return helper.getWritableDatabase();
    }

    /**
     * Stores the entry as the newest one; an entry already stored under its id and type is replaced.
     */
    public void save(RecentLookDBBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.id);
        values.put("type", bean.type);
        values.put("poiType", bean.poiType);
        values.put("imageUrl", bean.imageUrl);
        values.put("title", bean.title);
        values.put("desc", bean.desc);
        // A time of 0 or less becomes now, so the entry ranks first.
        values.put("latestTime", bean.latestTime > 0 ? bean.latestTime : System.currentTimeMillis());
        SQLiteDatabase db = db();
        // When id and type clash, the old row is deleted and a new one is inserted with a new _id.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Trimming after each insert keeps at most MAX_COUNT rows: with 100 stored, a new entry
        // makes 101, and the one with the oldest latestTime is removed; among equal times, which
        // row survives is not fixed.
        db.execSQL("DELETE FROM " + TABLE + " WHERE _id NOT IN (SELECT _id FROM " + TABLE
                + " ORDER BY latestTime DESC LIMIT ?)", new Object[]{MAX_COUNT});
    }

    /**
     * All entries, newest first.
     */
    public List<RecentLookDBBean> getAll() {
        List<RecentLookDBBean> list = new ArrayList<RecentLookDBBean>();
        Cursor cursor = db().query(TABLE, null, null, null, null, null, "latestTime DESC");
        try {
            while (cursor.moveToNext()) {
                RecentLookDBBean bean = new RecentLookDBBean();
                // setId holds the row's _id, while the public id field holds the entry's own id.
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.id = cursor.getInt(cursor.getColumnIndex("id"));
                bean.type = cursor.getInt(cursor.getColumnIndex("type"));
                bean.poiType = cursor.getInt(cursor.getColumnIndex("poiType"));
                bean.imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
                bean.title = cursor.getString(cursor.getColumnIndex("title"));
                bean.desc = cursor.getString(cursor.getColumnIndex("desc"));
                bean.latestTime = cursor.getLong(cursor.getColumnIndex("latestTime"));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void delete(int id, int type) {
        db().delete(TABLE, "id = ? AND type = ?", new String[]{String.valueOf(id), String.valueOf(type)});
    }

    public void deleteAll() {
        // Empties the table but keeps it, so later saves work without recreating it.
        db().delete(TABLE, null, null);
    }
}
