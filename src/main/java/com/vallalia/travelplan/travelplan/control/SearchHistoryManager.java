/*
 * Stores the search history in one SQLite table keyed by search type, through a single instance
 * that is created lazily and bound to the application context. addHistory replaces any earlier row
 * with the same keyword and type, inserts the new one and then trims that type to its MAX_COUNT
 * newest entries. getHistory reads the rows back newest first, and clearHistory drops a whole
 * type. Each instance method is synchronized, so one call finishes its statements before another
 * starts.
 */
package com.vallalia.travelplan.travelplan.control;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vallalia.travelplan.common.db.impl.search.SearchHistoryBean;
import com.vallalia.travelplan.home.control.TravelApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The search histories of the suggest screens, kept in a database by search type (destination,
 * the POI kinds, flights 7, ...): the newest first, at most MAX_COUNT per type, a keyword searched
 * again moving to the top.
 */
public class SearchHistoryManager {

    static final String DB_NAME = "search_history.db";
    static final String TABLE = "search_history";
    public static final int MAX_COUNT = 10;

    private static SearchHistoryManager instance;

    /**
     * Opens the database on the first getWritableDatabase or getReadableDatabase call and creates
     * the table at version 1.
     */
    private final Helper helper;

    static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // One row per search: searchTime holds milliseconds and useHybrid a 0 or 1 flag.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT, display TEXT, "
                    + "searchTime INTEGER, searchType INTEGER, searchId INTEGER, suggestType INTEGER, subType INTEGER, "
                    + "cityId INTEGER, cityName TEXT, url TEXT, useHybrid INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private SearchHistoryManager(Context context) {
        helper = new Helper(context);
    }

    /**
     * Synchronized, so two threads asking at the same time still share one instance.
     */
    public static synchronized SearchHistoryManager getInstance() {
        if (instance == null) {
            instance = new SearchHistoryManager(TravelApplication.getAppContext());
        }
        return instance;
    }

    /**
     * The history type of a POI list's type: sights 4, shopping 3, hotels 2, food 5, entertainment 6.
     */
    public static int getSearchType(int poiType) {
        // Any other POI type, unknown ones included, falls back to the general POI history type.
        switch (poiType) {
            case 4:
                return SearchHistoryBean.HISTORY_TYPE_POI_SCENIC;
            case 3:
                return SearchHistoryBean.HISTORY_TYPE_POI_SHOPPING;
            case 2:
                return SearchHistoryBean.HISTORY_TYPE_POI_HOTEL;
            case 5:
                return SearchHistoryBean.HISTORY_TYPE_POI_FOOD;
            case 6:
                return SearchHistoryBean.HISTORY_TYPE_POI_ENTERTAIN;
            default:
                return SearchHistoryBean.HISTORY_TYPE_POI;
        }
    }

    public synchronized void addHistory(SearchHistoryBean bean) {
        // Null beans and empty keywords are never stored.
        if (bean == null || TextUtils.isEmpty(bean.getKeyword())) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String type = String.valueOf(bean.getSearchType());
        // Deleting the old row first keeps one row per keyword and type, so searching "museum"
        // twice leaves one entry with the newer time.
        db.delete(TABLE, "keyword = ? AND searchType = ?", new String[]{bean.getKeyword(), type});
        ContentValues values = new ContentValues();
        values.put("keyword", bean.getKeyword());
        values.put("display", bean.getDisplay());
        // A time of zero or below is replaced by the current time, so the new row sorts first.
        values.put("searchTime", bean.getSearchTime() > 0 ? bean.getSearchTime() : System.currentTimeMillis());
        values.put("searchType", bean.getSearchType());
        values.put("searchId", bean.getSearchId());
        values.put("suggestType", bean.getSuggestType());
        values.put("subType", bean.getSubType());
        values.put("cityId", bean.getCityId());
        values.put("cityName", bean.getCityName());
        values.put("url", bean.getUrl());
        values.put("useHybrid", bean.isUseHybrid() ? 1 : 0);
        db.insert(TABLE, null, values);
        // Only the newest MAX_COUNT of the type are kept.
        db.delete(TABLE, "searchType = ? AND _id NOT IN (SELECT _id FROM " + TABLE
                + " WHERE searchType = ? ORDER BY searchTime DESC, _id DESC LIMIT ?)",
                new String[]{type, type, String.valueOf(MAX_COUNT)});
    }

    public synchronized List<SearchHistoryBean> getHistory(int searchType) {
        List<SearchHistoryBean> list = new ArrayList<SearchHistoryBean>();
        // Sorted and capped the same way as the trim in addHistory, with the higher _id first
        // between equal times.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "searchType = ?",
                new String[]{String.valueOf(searchType)}, null, null, "searchTime DESC, _id DESC",
                String.valueOf(MAX_COUNT));
        try {
            while (cursor.moveToNext()) {
                SearchHistoryBean bean = new SearchHistoryBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
                bean.setDisplay(cursor.getString(cursor.getColumnIndex("display")));
                bean.setSearchTime(cursor.getLong(cursor.getColumnIndex("searchTime")));
                bean.setSearchType(cursor.getInt(cursor.getColumnIndex("searchType")));
                bean.setSearchId(cursor.getInt(cursor.getColumnIndex("searchId")));
                bean.setSuggestType(cursor.getInt(cursor.getColumnIndex("suggestType")));
                bean.setSubType(cursor.getInt(cursor.getColumnIndex("subType")));
                bean.setCityId(cursor.getInt(cursor.getColumnIndex("cityId")));
                bean.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
                bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                // Any non-zero stored value reads back as true.
                bean.setUseHybrid(cursor.getInt(cursor.getColumnIndex("useHybrid")) != 0);
                list.add(bean);
            }
        } finally {
            // Closed in finally, so a failing read does not leave the cursor open.
            cursor.close();
        }
        return list;
    }

    public synchronized void clearHistory(int searchType) {
        // Only rows of the given type are deleted; other types keep their history.
        helper.getWritableDatabase().delete(TABLE, "searchType = ?", new String[]{String.valueOf(searchType)});
    }
}
