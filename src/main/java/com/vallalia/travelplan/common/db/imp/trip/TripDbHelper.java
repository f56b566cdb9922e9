/*
 * Opens trip.db through one process-wide helper and defines its four tables. Every table has an
 * autoincrement _id. book_id of tr_book and poi_id of the created and favor tables are UNIQUE, so
 * SQLite rejects a second plain insert of the same value.
 */
package com.vallalia.travelplan.common.db.imp.trip;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The trip builder's local store: its books, their elements and the history of POIs picked
 * while adding an element, and the favoured plan POIs.
 */
public class TripDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_BOOK = "tr_book";
    public static final String TABLE_ELEMENT = "tr_book_element";
    public static final String TABLE_CREATED = "tr_book_element_created";
    public static final String TABLE_FAVOR = "tp_favor";

    private static final String DB_NAME = "trip.db";
    /**
     * Raising this makes onUpgrade run on existing installs, which drops and recreates all four
     * tables, so every stored book, element, pick and favour is lost.
     */
    private static final int DB_VERSION = 1;

    private static TripDbHelper instance;

    /**
     * Synchronized so concurrent first calls create a single helper; later calls return that
     * helper whatever context they pass.
     */
    public static synchronized TripDbHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context when there is one, so the long-lived singleton does
            // not hold on to the caller's activity or service context.
            instance = new TripDbHelper(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    private TripDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_BOOK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER UNIQUE,"
                + " owner_id TEXT, title TEXT, city_name TEXT, route_days INTEGER, s_time INTEGER, u_time INTEGER,"
                + " local_view_time INTEGER, local_utime INTEGER, has_collect INTEGER, image_for_all_on_sync TEXT,"
                + " count_for_success_on_sync INTEGER, count_for_no_file_on_sync INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_ELEMENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER,"
                + " element_id INTEGER, day_order INTEGER, element_type INTEGER, sort INTEGER, poi TEXT, poi_image TEXT,"
                + " json_string TEXT, command INTEGER, collect INTEGER, has_lng_lat INTEGER, delete_image TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CREATED + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, poi_id INTEGER UNIQUE,"
                + " poi_name TEXT, json TEXT, c_time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_FAVOR + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER,"
                + " poi_id INTEGER UNIQUE, type INTEGER, json_string TEXT, c_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ELEMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CREATED);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOR);
        // Recreating after the drops leaves the same empty schema that a fresh install gets from
        // onCreate.
        onCreate(db);
    }
}
