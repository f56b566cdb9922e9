/*
 * Reads and writes book rows of TripDbHelper.TABLE_BOOK on the shared writable database from
 * TripDbHelper, mapping each row to TrBookModel through read and values. Lookups go through
 * queryOne, which limits to one row; writes key on the server book id, with insertOrUpdate turning
 * an existing book id into an update of its row. saveGlobalOverview replaces a book and its
 * elements (through TrBookElementDao) with the server copy and gives it the current view time, so
 * it sorts first in queryLatestBook and queryBookList.
 */
package com.vallalia.travelplan.common.db.imp.trip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.travelplan.model.bean.TPGlobalOverview;
import com.vallalia.travelplan.trip.model.TrBookListModel;

/**
 * The trip builder's books, one row per server book id.
 */
public class TrBookDao {

    private final Context context;
    private final SQLiteDatabase db;

    public TrBookDao(Context context) {
        this.context = context;
        this.db = TripDbHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Columns are looked up by name, so read depends on the table holding all these columns;
     * has_collect is stored as 0 or 1.
     */
    private static TrBookModel read(Cursor c) {
        TrBookModel model = new TrBookModel();
        model.setId(c.getInt(c.getColumnIndex("_id")));
        model.setBookId(c.getInt(c.getColumnIndex("book_id")));
        model.setOwnerId(c.getString(c.getColumnIndex("owner_id")));
        model.setTitle(c.getString(c.getColumnIndex("title")));
        model.setCityName(c.getString(c.getColumnIndex("city_name")));
        model.setRouteDays(c.getInt(c.getColumnIndex("route_days")));
        model.setsTime(c.getLong(c.getColumnIndex("s_time")));
        model.setuTime(c.getLong(c.getColumnIndex("u_time")));
        model.setLocalViewTime(c.getLong(c.getColumnIndex("local_view_time")));
        model.setLocalUTime(c.getLong(c.getColumnIndex("local_utime")));
        model.setHasCollect(c.getInt(c.getColumnIndex("has_collect")) != 0);
        model.setImageForAllOnSync(c.getString(c.getColumnIndex("image_for_all_on_sync")));
        model.setCountForSuccessOnSync(c.getInt(c.getColumnIndex("count_for_success_on_sync")));
        model.setCountForNoFileOnSync(c.getInt(c.getColumnIndex("count_for_no_file_on_sync")));
        return model;
    }

    /**
     * The row id is left out, so inserts get a new _id and updates keep the old one.
     */
    private static ContentValues values(TrBookModel model) {
        ContentValues values = new ContentValues();
        values.put("book_id", model.getBookId());
        values.put("owner_id", model.getOwnerId());
        values.put("title", model.getTitle());
        values.put("city_name", model.getCityName());
        values.put("route_days", model.getRouteDays());
        values.put("s_time", model.getsTime());
        values.put("u_time", model.getuTime());
        values.put("local_view_time", model.getLocalViewTime());
        values.put("local_utime", model.getLocalUTime());
        values.put("has_collect", model.isHasCollect() ? 1 : 0);
        values.put("image_for_all_on_sync", model.getImageForAllOnSync());
        values.put("count_for_success_on_sync", model.getCountForSuccessOnSync());
        values.put("count_for_no_file_on_sync", model.getCountForNoFileOnSync());
        return values;
    }

    /**
     * Passing "1" as limit keeps the cursor to the first row of the given order; the cursor is
     * closed even when read throws.
     */
    private TrBookModel queryOne(String selection, String[] args, String orderBy) {
        Cursor c = db.query(TripDbHelper.TABLE_BOOK, null, selection, args, null, null, orderBy, "1");
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The book with this server id, or null.
     */
    public TrBookModel findById(int bookId) {
        return queryOne("book_id = ?", new String[]{String.valueOf(bookId)}, null);
    }

    public TrBookModel getByPlanId(int planId) {
        return findById(planId);
    }

    public TrBookModel queryBook(int bookId) {
        return findById(bookId);
    }

    /**
     * The book looked at last; of books not looked at yet, the one stored last.
     */
    public TrBookModel queryLatestBook() {
        // Ties on local_view_time fall to the highest _id, the row inserted last.
        return queryOne(null, null, "local_view_time DESC, _id DESC");
    }

    /**
     * Every stored book, the one looked at last first.
     */
    public TrBookListModel queryBookList(Context context) {
        TrBookListModel listModel = new TrBookListModel();
        listModel.create();
        // Only local_view_time orders here, so ties come in the database's own order.
        Cursor c = db.query(TripDbHelper.TABLE_BOOK, null, null, null, null, null, "local_view_time DESC");
        try {
            while (c.moveToNext()) {
                TrBookModel model = read(c);
                TrBookListModel item = new TrBookListModel();
                // The item id is the server book id, not the row id, so callers can pass it to
                // findById.
                item.setId(model.getBookId());
                item.setTitle(model.getTitle());
                item.setCityName(model.getCityName());
                listModel.add(item);
            }
        } finally {
            c.close();
        }
        // The total is the count of rows read here, not a server total.
        listModel.setTotalCount(listModel.size());
        return listModel;
    }

    /**
     * Inserts the book, or updates the row already holding its book id; answers the row id.
     */
    public long insertOrUpdate(TrBookModel model) {
        // The lookup by book id keeps one row per book: a second insert of the same book id
        // updates the first row.
        TrBookModel stored = findById(model.getBookId());
        if (stored != null) {
            model.setId(stored.getId());
            db.update(TripDbHelper.TABLE_BOOK, values(model), "_id = ?", new String[]{String.valueOf(stored.getId())});
            return stored.getId();
        }
        // insert answers -1 on failure, and then the model keeps its old id.
        long id = db.insert(TripDbHelper.TABLE_BOOK, null, values(model));
        if (id > 0) {
            model.setId((int) id);
        }
        return id;
    }

    /**
     * Unlike the int overload this writes the whole model, inserting it if its book is not stored
     * yet, and answers the row id.
     */
    public long updateLocalUTime(TrBookModel model, long time) {
        model.setLocalUTime(time);
        return insertOrUpdate(model);
    }

    /** Sets the local change time of the book with this id. */
    public int updateLocalUTime(int bookId, long time) {
        ContentValues values = new ContentValues();
        values.put("local_utime", time);
        // Answers the rows changed: 0 when no book has this id.
        return db.update(TripDbHelper.TABLE_BOOK, values, "book_id = ?", new String[]{String.valueOf(bookId)});
    }

    /**
     * Sets the book's update time.
     */
    public int updateTime(int bookId, long time) {
        ContentValues values = new ContentValues();
        values.put("u_time", time);
        return db.update(TripDbHelper.TABLE_BOOK, values, "book_id = ?", new String[]{String.valueOf(bookId)});
    }

    /**
     * Stores a book fetched from the server with all its elements, replacing what was stored
     * for it; answers the book id.
     */
    public static int saveGlobalOverview(Context context, TPGlobalOverview overview, TPElementPinned pinned) {
        TrBookDao dao = new TrBookDao(context);
        TrBookModel model = dao.findById(overview.getId());
        if (model == null) {
            model = new TrBookModel();
            model.setBookId(overview.getId());
        }
        model.setOwnerId(overview.getOwnerId());
        model.setTitle(overview.getTitle());
        model.setCityName(overview.getCityName());
        model.setRouteDays(overview.getRouteDays());
        model.setsTime(overview.getsTime());
        model.setuTime(overview.getuTime());
        // The view time now puts the book first in queryLatestBook; the local change time is reset
        // to 0.
        model.setLocalViewTime(System.currentTimeMillis());
        model.setLocalUTime(0);
        TrBookElementDao elementDao = new TrBookElementDao(context);
        // The old elements go first, so the server list replaces them rather than adding to them.
        elementDao.deleteByPlanId(overview.getId());
        boolean hasCollect = false;
        final int size = pinned == null ? 0 : pinned.size();
        for (int i = 0; i < size; i++) {
            TPElementPinned item = pinned.get(i);
            // Null items and collected items without a POI are skipped; each kept item still gets
            // its list index as sort, so sorts can have gaps, e.g. 0, 2 when item 1 is skipped.
            if (item == null || (item.isCollect() && item.getPoi() == null)) {
                continue;
            }
            hasCollect |= item.isCollect();
            // Command 0 marks elements saved from the server as having no local change.
            elementDao.saveElement(item, overview.getId(), i, item.getType(), 0);
        }
        model.setHasCollect(hasCollect);
        // The book row is written after its elements; insertOrUpdate keeps the existing row id
        // when the book was stored before.
        dao.insertOrUpdate(model);
        return overview.getId();
    }
}
