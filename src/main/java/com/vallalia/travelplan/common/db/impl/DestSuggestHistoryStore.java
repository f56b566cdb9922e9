/*
 * Keeps the destination search history in its own database file, opened lazily through a static
 * helper shared by all instances. save and addHistory build a DestSearchHistory from a picked
 * suggestion or a hot query, and both go through updateHistory, which upserts by keyword and trims
 * the table. getHistory reads the rows back newest first, and clearHistory removes one keyword or
 * all of them.
 */
package com.vallalia.travelplan.common.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DestSuggest;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords searched on the destination search page, newest first, kept in the local database
 * (one row per keyword; searching it again moves it to the top).
 */
public class DestSuggestHistoryStore {
    static final String DB_NAME = "dest_search_history.db";
    static final String TABLE = "dest_search_history";
    /**
     * How many keywords are kept.
     */
    public static final int MAX_COUNT = 10;

    /**
     * Created on the first db() call and reused for the life of the process, so every store
     * instance shares one connection.
     */
    private static Helper helper;

    static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // searchKeyword is UNIQUE; updateHistory relies on this so a repeated keyword
            // conflicts and replaces the earlier row instead of adding a second one.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, searchKeyword TEXT UNIQUE, "
                    + "searchDisplay TEXT, searchTime INTEGER, _channel INTEGER, _appVersion INTEGER, _jsonStr TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so two threads calling it first cannot each build a Helper; it takes the
     * application context from TravelApplication, so callers need not pass one.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper(TravelApplication.getAppContext());
        }
        return helper.getWritableDatabase();
    }

    /**
     * Records a picked suggestion under its name.
     */
    public void save(DestSuggest suggest, String keyword) {
        if (suggest == null || TextUtils.isEmpty(suggest.name)) {
            return;
        }
        DestSearchHistory history = new DestSearchHistory();
        history.searchKeyword = suggest.name;
        history.searchDisplay = suggest.name;
        history._channel = suggest.type;
        // Only this path stores the whole suggestion as JSON; entries written by addHistory leave
        // _jsonStr null.
        history._jsonStr = JsonUtil.toJson(suggest);
        history.searchTime = System.currentTimeMillis();
        updateHistory(history);
    }

    /**
     * Records a tapped hot query under its name.
     */
    public void addHistory(SuggestBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getName())) {
            return;
        }
        DestSearchHistory history = new DestSearchHistory();
        history.searchKeyword = bean.getName();
        history.searchDisplay = bean.getName();
        history._channel = bean.getType();
        history.searchTime = System.currentTimeMillis();
        updateHistory(history);
    }

    /**
     * Writes the entry (a keyword already stored is replaced) and drops the oldest entries beyond
     * MAX_COUNT.
     */
    public void updateHistory(DestSearchHistory history) {
        if (history == null || TextUtils.isEmpty(history.searchKeyword)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("searchKeyword", history.searchKeyword);
        values.put("searchDisplay", history.searchDisplay);
        values.put("searchTime", history.searchTime);
        values.put("_channel", history._channel);
        values.put("_appVersion", history._appVersion);
        values.put("_jsonStr", history._jsonStr);
        SQLiteDatabase db = db();
        // CONFLICT_REPLACE deletes the row with the same keyword and inserts a new one, so the
        // entry gets a fresh _id and the new searchTime, and no value of the old row survives.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Keeps only the MAX_COUNT newest rows by searchTime: with 10 stored and an 11th keyword
        // written, the subquery selects the 10 newest _ids and the oldest row is deleted.
        db.execSQL("DELETE FROM " + TABLE + " WHERE _id NOT IN (SELECT _id FROM " + TABLE
                + " ORDER BY searchTime DESC LIMIT ?)", new Object[]{MAX_COUNT});
    }

    public List<DestSearchHistory> getHistory() {
        List<DestSearchHistory> list = new ArrayList<DestSearchHistory>();
        // The limit repeats MAX_COUNT, so the list is capped even if the table holds more rows
        // than the last trim left.
        Cursor cursor = db().query(TABLE, null, null, null, null, null, "searchTime DESC", String.valueOf(MAX_COUNT));
        try {
            while (cursor.moveToNext()) {
                DestSearchHistory history = new DestSearchHistory();
                history.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                history.searchKeyword = cursor.getString(cursor.getColumnIndex("searchKeyword"));
                history.searchDisplay = cursor.getString(cursor.getColumnIndex("searchDisplay"));
                history.searchTime = cursor.getLong(cursor.getColumnIndex("searchTime"));
                history._channel = cursor.getInt(cursor.getColumnIndex("_channel"));
                history._appVersion = cursor.getInt(cursor.getColumnIndex("_appVersion"));
                history._jsonStr = cursor.getString(cursor.getColumnIndex("_jsonStr"));
                list.add(history);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Removes the keyword; null removes every keyword.
     */
    public void clearHistory(String keyword) {
        if (keyword == null) {
            db().delete(TABLE, null, null);
        } else {
            // Matches the keyword exactly, so a different casing or spacing removes nothing.
            db().delete(TABLE, "searchKeyword = ?", new String[]{keyword});
        }
    }
}
