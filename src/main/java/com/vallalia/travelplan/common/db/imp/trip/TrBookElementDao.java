/*
 * Reads and writes the element rows of TripDbHelper.TABLE_ELEMENT for each book, mapping rows to
 * TrBookElementModel with read and values and always ordering by day_order, then sort. Multi-row
 * queries return SparseArrays keyed by position 0..n-1 in that order. The load methods turn rows
 * into TPElementPinned entries appended to a caller's container, optionally dating them from the
 * trip's start time; the public insert methods use command 1, while the package saveElement lets
 * TrBookDao pass 0 for server copies. removeImage edits an element's image JSON and marks it for
 * the next sync.
 */
package com.vallalia.travelplan.common.db.imp.trip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.travelplan.model.bean.parse.TPPoiFastParser;
import com.vallalia.travelplan.trip.control.activity.TripActivity;

/**
 * The elements of the trip builder's books. command bits: 1 the element was added or moved,
 * 2 its memo changed, 4 its images changed; all are cleared once the book is synced.
 */
public class TrBookElementDao {

    /**
     * One day in milliseconds, 86,400,000, used to date elements by day_order.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final SQLiteDatabase db;

    public TrBookElementDao(Context context) {
        this.db = TripDbHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * The database stays open for the other DAOs of the app.
     */
    public void close() {
    }

    private static TrBookElementModel read(Cursor c) {
        TrBookElementModel model = new TrBookElementModel();
        model.setId(c.getInt(c.getColumnIndex("_id")));
        model.setBookId(c.getInt(c.getColumnIndex("book_id")));
        model.setElementId(c.getInt(c.getColumnIndex("element_id")));
        model.setDayOrder(c.getInt(c.getColumnIndex("day_order")));
        model.setElementType(c.getInt(c.getColumnIndex("element_type")));
        model.setSort(c.getInt(c.getColumnIndex("sort")));
        model.setPoi(c.getString(c.getColumnIndex("poi")));
        model.setPoiImage(c.getString(c.getColumnIndex("poi_image")));
        model.setJsonString(c.getString(c.getColumnIndex("json_string")));
        model.setCommand(c.getInt(c.getColumnIndex("command")));
        model.setCollect(c.getInt(c.getColumnIndex("collect")) != 0);
        model.setHasLngAndLat(c.getInt(c.getColumnIndex("has_lng_lat")) != 0);
        model.setDeleteImage(c.getString(c.getColumnIndex("delete_image")));
        return model;
    }

    private static ContentValues values(TrBookElementModel model) {
        ContentValues values = new ContentValues();
        values.put("book_id", model.getBookId());
        values.put("element_id", model.getElementId());
        values.put("day_order", model.getDayOrder());
        values.put("element_type", model.getElementType());
        values.put("sort", model.getSort());
        values.put("poi", model.getPoi());
        values.put("poi_image", model.getPoiImage());
        values.put("json_string", model.getJsonString());
        values.put("command", model.getCommand());
        values.put("collect", model.isCollect() ? 1 : 0);
        values.put("has_lng_lat", model.isHasLngAndLat() ? 1 : 0);
        values.put("delete_image", model.getDeleteImage());
        return values;
    }

    /**
     * Keys are positions, so result.get(0) is the first element of the first day; the cursor is
     * closed even when read throws.
     */
    private SparseArray<TrBookElementModel> query(String selection, String[] args) {
        SparseArray<TrBookElementModel> result = new SparseArray<TrBookElementModel>();
        Cursor c = db.query(TripDbHelper.TABLE_ELEMENT, null, selection, args, null, null, "day_order ASC, sort ASC");
        try {
            while (c.moveToNext()) {
                result.put(result.size(), read(c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * The whole match is read and the first by day and sort is kept.
     */
    private TrBookElementModel queryOne(String selection, String[] args) {
        SparseArray<TrBookElementModel> result = query(selection, args);
        return result.size() == 0 ? null : result.get(0);
    }

    /**
     * Turns int arguments into the strings that SQLite selection arguments need, in the same
     * order.
     */
    private static String[] args(int... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /* --- rows --- */

    public SparseArray<TrBookElementModel> getByBook(int book) {
        return query("book_id = ?", args(book));
    }

    public SparseArray<TrBookElementModel> findByBook(int book) {
        return getByBook(book);
    }

    public TrBookElementModel getByUniqueId(int uniqueId) {
        return queryOne("_id = ?", args(uniqueId));
    }

    public TrBookElementModel queryById(int dbId) {
        return getByUniqueId(dbId);
    }

    /**
     * When the same POI is stored twice in a book, the one with the lowest day_order and sort is
     * answered.
     */
    public TrBookElementModel getByElementId(int book, int elementId) {
        return queryOne("book_id = ? AND element_id = ?", args(book, elementId));
    }

    public TrBookElementModel getByPlanAndElementId(int plan, int elementId) {
        return getByElementId(plan, elementId);
    }

    public TrBookElementModel queryElement(int book, int elementId) {
        return getByElementId(book, elementId);
    }

    public long insertOrUpdate(TrBookElementModel model) {
        // The row is updated only when the model has an id that is still stored; otherwise a new
        // row is inserted and its id written to the model, so a model whose row was deleted gets a
        // new _id.
        if (model.getId() > 0 && getByUniqueId(model.getId()) != null) {
            db.update(TripDbHelper.TABLE_ELEMENT, values(model), "_id = ?", args(model.getId()));
            return model.getId();
        }
        // insert answers -1 on failure, leaving the model id as it was.
        long id = db.insert(TripDbHelper.TABLE_ELEMENT, null, values(model));
        if (id > 0) {
            model.setId((int) id);
        }
        return id;
    }

    public int deleteByPlanId(int plan) {
        return db.delete(TripDbHelper.TABLE_ELEMENT, "book_id = ?", args(plan));
    }

    public int delete(int dbId) {
        return db.delete(TripDbHelper.TABLE_ELEMENT, "_id = ?", args(dbId));
    }

    public int deleteElements(int plan) {
        return deleteByPlanId(plan);
    }

    /**
     * Any row with a nonzero command counts as a change waiting for sync.
     */
    public boolean hasLocalChanges(int book) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TripDbHelper.TABLE_ELEMENT
                + " WHERE book_id = ? AND command != 0", args(book));
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    public int countByDayOrder(int book, int dayOrder) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TripDbHelper.TABLE_ELEMENT
                + " WHERE book_id = ? AND day_order = ?", args(book, dayOrder));
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public int getDayElementCount(int plan, int dayOrder) {
        return countByDayOrder(plan, dayOrder);
    }

    /**
     * The position in the whole plan of the last element of the day (elements are ordered by
     * day, then by sort); -1 when the plan holds none up to that day.
     */
    public int getDayLastPosition(int plan, int dayOrder) {
        // The count of elements up to and including the day, minus one, is the index of that day's
        // last element: with 2 elements on day 0 and 3 on day 1, day 1 gives 5 - 1 = 4; a day with
        // no elements answers the last position of the days before it.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TripDbHelper.TABLE_ELEMENT
                + " WHERE book_id = ? AND day_order <= ?", args(plan, dayOrder));
        try {
            return c.moveToFirst() ? c.getInt(0) - 1 : -1;
        } finally {
            c.close();
        }
    }

    /**
     * POI id to the element type stored with it.
     */
    public SparseIntArray getPoiTypeMap(int plan) {
        // Keys are element ids; if one POI appears twice, the row later in day and sort order
        // wins, since put overwrites.
        SparseIntArray map = new SparseIntArray();
        SparseArray<TrBookElementModel> rows = getByBook(plan);
        for (int i = 0; i < rows.size(); i++) {
            map.put(rows.get(i).getElementId(), rows.get(i).getElementType());
        }
        return map;
    }

    public SparseIntArray getElementIndexMap(int plan) {
        return getPoiTypeMap(plan);
    }

    /**
     * Removes the image at position from the element's images and keeps its id for the next
     * sync; answers the rows changed, or -1 when there is no such element or image.
     */
    public long removeImage(int book, int elementId, int position) {
        TrBookElementModel model = getByElementId(book, elementId);
        if (model == null) {
            return -1;
        }
        // poi_image holds a JSON array of image objects; a null column or a position outside it
        // answers -1 without writing.
        JSONArray images = model.getPoiImage() == null ? null : JSON.parseArray(model.getPoiImage());
        if (images == null || position < 0 || position >= images.size()) {
            return -1;
        }
        JSONObject image = images.getJSONObject(position);
        images.remove(position);
        model.setPoiImage(images.toJSONString());
        // Only images with an id above 0 are listed for deletion; the ids are kept comma
        // separated, e.g. "12" becomes "12,34" when the image with id 34 is removed.
        int imageId = image == null ? 0 : image.getIntValue("id");
        if (imageId > 0) {
            String deleted = model.getDeleteImage();
            model.setDeleteImage(deleted == null || deleted.length() == 0 ? String.valueOf(imageId) : deleted + "," + imageId);
        }
        // Command bit 4 marks the image change for the next sync, and is set even when no id was
        // listed.
        model.appendCommand(4);
        // The whole row is rewritten; answers the rows changed.
        return db.update(TripDbHelper.TABLE_ELEMENT, values(model), "_id = ?", args(model.getId()));
    }

    /* --- pinned elements --- */

    private static TPElementPinned toPinned(TrBookElementModel model) {
        // Only row id, day, collect flag and POI are carried over; sort and type are not set here,
        // and a stored POI is rebuilt from its JSON by TPPoiFastParser.
        TPElementPinned pinned = new TPElementPinned();
        pinned.dbId = model.getId();
        pinned.setDayOrder(model.getDayOrder());
        pinned.setCollect(model.isCollect());
        AbstractTPPoi poi = model.getPoi() == null ? null : TPPoiFastParser.get(model.getPoi());
        pinned.setPoi(poi);
        return pinned;
    }

    private void load(int plan, TPElementPinned container, long sTime, boolean withDate) {
        SparseArray<TrBookElementModel> rows = getByBook(plan);
        for (int i = 0; i < rows.size(); i++) {
            TPElementPinned pinned = toPinned(rows.get(i));
            // Collected elements get no date; others get the start time plus dayOrder days, e.g.
            // day 2 from start T gives T + 172,800,000.
            if (withDate && !pinned.isCollect()) {
                pinned.setDate(sTime + pinned.getDayOrder() * DAY);
            }
            // putPosition gets container.size() before add, which is the index the element is
            // about to take, paired with its day.
            container.putPosition(container.size(), pinned.getDayOrder());
            container.add(pinned);
        }
    }

    /**
     * Answers null when no row has this id.
     */
    public TPElementPinned getById(int dbId) {
        TrBookElementModel model = getByUniqueId(dbId);
        return model == null ? null : toPinned(model);
    }

    /**
     * Without a start time no element is dated.
     */
    public void loadElements(int plan, TPElementPinned container) {
        load(plan, container, 0, false);
    }

    public void loadElements(int plan, TPElementPinned container, long sTime) {
        load(plan, container, sTime, true);
    }

    public void loadElementsWithDate(int plan, TPElementPinned container, long sTime) {
        load(plan, container, sTime, true);
    }

    public void loadPlanElements(int plan, TPElementPinned container) {
        load(plan, container, 0, false);
    }

    /**
     * Loads the book's elements; answers true when none of them waits for a sync.
     */
    public boolean loadElementPinned(int book, TPElementPinned container, long sTime) {
        // The rows are appended even when the answer is false.
        load(book, container, sTime, true);
        return !hasLocalChanges(book);
    }

    /**
     * Always inserts a new row, even when the book already holds this POI; without a POI,
     * element_id and poi are not set.
     */
    long saveElement(TPElementPinned pinned, int plan, int sort, int type, int command) {
        TrBookElementModel model = new TrBookElementModel();
        model.setBookId(plan);
        model.setDayOrder(pinned.getDayOrder());
        model.setSort(sort);
        model.setElementType(type);
        model.setCollect(pinned.isCollect());
        AbstractTPPoi poi = pinned.getPoi();
        if (poi != null) {
            model.setElementId(poi.getId());
            model.setPoi(JSON.toJSONString(poi));
        }
        model.setCommand(command);
        return db.insert(TripDbHelper.TABLE_ELEMENT, null, values(model));
    }

    public long saveElement(TPElementPinned pinned, int plan, int sort, int type) {
        // Command 1 marks the new element as added for the next sync.
        return saveElement(pinned, plan, sort, type, 1);
    }

    public long insertElement(TPElementPinned pinned, int plan, int sort, int elementIndex) {
        return saveElement(pinned, plan, sort, elementIndex, 1);
    }

    /**
     * A favoured POI becomes a collected element of the open book.
     */
    public long insertElement(Context context, AbstractTPPoi poi) {
        int book = TripActivity.getBook();
        // Nothing is stored without an open book (id 0 or less), without a POI, or when the POI is
        // already in the book on any day; -1 then.
        if (book <= 0 || poi == null || getByElementId(book, poi.getId()) != null) {
            return -1;
        }
        TPElementPinned pinned = new TPElementPinned();
        pinned.setDayOrder(TPElementPinned.COLLECT_DAY_ORDER);
        pinned.setCollect(true);
        pinned.setPoi(poi);
        // The sort equals the count of collected elements, so the new one goes after them: with 3
        // collected, it gets sort 3.
        return saveElement(pinned, book, countByDayOrder(book, TPElementPinned.COLLECT_DAY_ORDER), 1, 1);
    }

    /**
     * Drops the collected element of an unfavoured POI from the open book.
     */
    public int deleteElement(Context context, AbstractTPPoi poi) {
        int book = TripActivity.getBook();
        if (poi == null) {
            return 0;
        }
        // Only collected rows of this POI in the open book go; the same POI planned on a day
        // stays. Answers the rows deleted.
        return db.delete(TripDbHelper.TABLE_ELEMENT, "book_id = ? AND element_id = ? AND collect = 1",
                args(book, poi.getId()));
    }
}
