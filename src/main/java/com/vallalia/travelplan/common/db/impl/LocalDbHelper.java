package com.vallalia.travelplan.common.db.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local store of the books being written (bk_overview), their elements and image
 * library (note_element_tbl, rows with imageLib 1 are the library) and the hotel history
 * (history_tbl), and the items of notes written by older versions (legacy_item_tbl), moved into
 * note_element_tbl when such a note is opened. The column names of note_element_tbl are the ones the screens' SQL fragments use.
 */
public class LocalDbHelper extends SQLiteOpenHelper {
    public static final String TABLE_OVERVIEW = "bk_overview";
    public static final String TABLE_ELEMENT = "note_element_tbl";
    public static final String TABLE_HISTORY = "history_tbl";
    public static final String TABLE_LEGACY = "legacy_item_tbl";

    private static final String DB_NAME = "travel_local.db";
    private static final int DB_VERSION = 1;

    private static LocalDbHelper instance;

    private final Context app;

    /** The shared helper of the application (a new application, e.g. in a test, opens its own). */
    public static synchronized LocalDbHelper getInstance(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new LocalDbHelper(app);
        }
        return instance;
    }

    private LocalDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.app = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_OVERVIEW + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "bkId INTEGER, ownerId TEXT, bookType INTEGER, status INTEGER, uTime INTEGER, "
                + "localUTime INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_ELEMENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "bookId INTEGER, elementId INTEGER, elementType INTEGER, elementDbId INTEGER, "
                + "parentDay INTEGER, dayOrder INTEGER, poiId INTEGER, poiType INTEGER, "
                + "prefaceOrder INTEGER, prefaceName TEXT, parentPoi INTEGER, imageSort INTEGER, "
                + "process INTEGER, imageLib INTEGER, imageId INTEGER, imagePath TEXT, memo TEXT, "
                + "jsonPoi TEXT, jsonImage TEXT, jsonDay TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id INTEGER, title TEXT, cityId INTEGER, cityName TEXT, lat REAL, lng REAL, "
                + "priceNumber INTEGER, jsonData TEXT, disabled INTEGER, time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_LEGACY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "overviewId INTEGER, dayOrder INTEGER, prefaceType INTEGER, sort INTEGER, "
                + "dayJson TEXT, poiJson TEXT, imagesJson TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
