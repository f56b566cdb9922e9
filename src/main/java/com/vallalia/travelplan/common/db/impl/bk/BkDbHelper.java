package com.vallalia.travelplan.common.db.impl.bk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.common.db.impl.overview.BkOverviewDao;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;

/**
 * The store of the elements of local books (plans and notes being written); the books
 * themselves are kept by BkOverviewDao.
 */
public class BkDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_ELEMENT = "bk_element";

    private static final String DB_NAME = "bk_element.db";
    private static final int DB_VERSION = 1;

    private static BkDbHelper instance;

    private final Context context;

    /** The shared helper of the application (a new application, e.g. in a test, opens its own). */
    public static synchronized BkDbHelper getInstance(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new BkDbHelper(app);
        }
        return instance;
    }

    public BkDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ELEMENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER,"
                + " type INTEGER, sub_type INTEGER, day_order INTEGER, position INTEGER, poi_id INTEGER,"
                + " element_id INTEGER, element_type INTEGER, flags INTEGER, state INTEGER, has_lng_lat INTEGER,"
                + " element_json TEXT, poi_json TEXT, image_json TEXT, delete_image_ids TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ELEMENT);
        onCreate(db);
    }

    /**
     * Stores a book fetched from the server as a local book with its elements; answers the
     * local id of the book, or 0 when it could not be stored.
     */
    public int save(Context context, BkOverview bkOverview, BkElement bkElement) {
        int id = new BkOverviewDao(context).save(bkOverview);
        if (id <= 0) {
            return 0;
        }
        BkElementDao elementDao = new BkElementDao(context);
        final int size = bkElement == null ? 0 : bkElement.size();
        for (int i = 0; i < size; i++) {
            BkElement element = bkElement.get(i);
            if (element != null) {
                elementDao.insert(element, id, element.dayOrder, 0);
            }
        }
        return id;
    }
}
