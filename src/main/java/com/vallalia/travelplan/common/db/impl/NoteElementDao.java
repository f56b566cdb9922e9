package com.vallalia.travelplan.common.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.model.NoteDay;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.model.NotePreface;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The elements of the local notes (note_element_tbl): days, pois, memos, photos. bookId is the
 * book's local id, imageSort the order, imageLib 1 marks the rows of the image library
 * (ImageLibDao). The poi, photo and day are kept as JSON; imageId/imagePath repeat the photo's id
 * and file. Where clauses written by the screens (with these column names) are run as given.
 */
public class NoteElementDao {
    protected final Context context;
    protected final SQLiteDatabase db;

    public NoteElementDao(Context context) {
        this.context = context;
        this.db = LocalDbHelper.getInstance(context).getWritableDatabase();
    }

    /** 0 for note elements, 1 for the image library (ImageLibDao). */
    protected int imageLib() {
        return 0;
    }

    protected NoteElement newElement() {
        return new NoteElement();
    }

    protected NoteElement read(Cursor c) {
        NoteElement e = newElement();
        e.setId(c.getInt(c.getColumnIndex("_id")));
        e.book = c.getInt(c.getColumnIndex("bookId"));
        e.elementId = c.getInt(c.getColumnIndex("elementId"));
        e.elementType = c.getInt(c.getColumnIndex("elementType"));
        e.elementDbId = c.getInt(c.getColumnIndex("elementDbId"));
        e.parentDay = c.getInt(c.getColumnIndex("parentDay"));
        e.dayOrder = c.getInt(c.getColumnIndex("dayOrder"));
        e.poiId = c.getInt(c.getColumnIndex("poiId"));
        e.poiType = c.getInt(c.getColumnIndex("poiType"));
        e.prefaceOrder = c.getInt(c.getColumnIndex("prefaceOrder"));
        e.prefaceName = c.getString(c.getColumnIndex("prefaceName"));
        e.parentPoi = c.getInt(c.getColumnIndex("parentPoi"));
        e.sort = c.getInt(c.getColumnIndex("imageSort"));
        e.process = c.getInt(c.getColumnIndex("process"));
        e.imageLib = c.getInt(c.getColumnIndex("imageLib")) != 0;
        e.memo = c.getString(c.getColumnIndex("memo"));
        e.poi = json(c, "jsonPoi", APoi.class);
        e.poiImage = json(c, "jsonImage", PoiImage.class);
        e.day = json(c, "jsonDay", NoteDay.class);
        return e;
    }

    /** The object kept as JSON in the column; null when the column is empty (the row has none). */
    private static <T> T json(Cursor c, String column, Class<T> type) {
        String text = c.getString(c.getColumnIndex(column));
        return text == null || text.isEmpty() ? null : JsonUtil.fromJson(text, type);
    }

    protected ContentValues values(NoteElement e) {
        ContentValues v = new ContentValues();
        v.put("bookId", e.book);
        v.put("elementId", e.elementId);
        v.put("elementType", e.elementType);
        v.put("elementDbId", e.elementDbId);
        v.put("parentDay", e.parentDay);
        v.put("dayOrder", e.dayOrder);
        v.put("poiId", e.poiId);
        v.put("poiType", e.poiType);
        v.put("prefaceOrder", e.prefaceOrder);
        v.put("prefaceName", e.prefaceName);
        v.put("parentPoi", e.parentPoi);
        v.put("imageSort", e.sort);
        v.put("process", e.process);
        v.put("imageLib", e.imageLib ? 1 : 0);
        v.put("imageId", e.poiImage == null ? 0 : e.poiImage.id);
        v.put("imagePath", e.poiImage == null || e.poiImage.path == null ? "" : e.poiImage.path);
        v.put("memo", e.memo);
        v.put("jsonPoi", e.poi == null ? "" : JsonUtil.toJson(e.poi));
        v.put("jsonImage", e.poiImage == null ? "" : JsonUtil.toJson(e.poiImage));
        v.put("jsonDay", e.day == null ? "" : JsonUtil.toJson(e.day));
        return v;
    }

    protected List<NoteElement> list(String where, String[] args, String orderBy) {
        List<NoteElement> res = new ArrayList<NoteElement>();
        Cursor c = db.query(LocalDbHelper.TABLE_ELEMENT, null, where, args, null, null, orderBy);
        try {
            while (c.moveToNext()) {
                res.add(read(c));
            }
        } finally {
            c.close();
        }
        return res;
    }

    private static String[] args(Object... values) {
        String[] a = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            a[i] = String.valueOf(values[i]);
        }
        return a;
    }

    // ---- one element ----

    public NoteElement findById(int id) {
        List<NoteElement> l = list("_id = ?", args(id), null);
        return l.isEmpty() ? null : l.get(0);
    }

    public NoteElement getById(int id) {
        return findById(id);
    }

    /** The book's preface element of the type (prefaceOrder), or null. */
    public NoteElement findByPrefaceType(int book, int prefaceType) {
        List<NoteElement> l = list("bookId = ? AND imageLib = ? AND prefaceOrder = ?", args(book, imageLib(), prefaceType), "imageSort");
        return l.isEmpty() ? null : l.get(0);
    }

    // ---- lists of a book ----

    public List<NoteElement> queryByBook(int book) {
        return list("bookId = ? AND imageLib = ?", args(book, imageLib()), "imageSort");
    }

    public List<NoteElement> listByBook(int book) {
        return queryByBook(book);
    }

    public List<NoteElement> queryAllByBook(int book) {
        return queryByBook(book);
    }

    public List<NoteElement> getByBook(int book) {
        return queryByBook(book);
    }

    public List<NoteElement> findByBook(int book) {
        return queryByBook(book);
    }

    /**
     * The book's photos, in the note and in its image library, whose process status shares a bit
     * with the weight (PRIVACY: TWINKLE or BROKEN).
     */
    public List<NoteElement> queryByBook(int book, int process) {
        return list("bookId = ? AND (process & ?) <> 0", args(book, process), "imageSort");
    }

    /** The book's days. */
    public List<NoteElement> getDayElements(int book) {
        return list("bookId = ? AND imageLib = 0 AND jsonDay <> ''", args(book), "dayOrder, imageSort");
    }

    /** The elements under a poi element of the book (the memos and photos added to it). */
    public List<NoteElement> getChildren(int book, int elementDbId) {
        return list("bookId = ? AND imageLib = 0 AND elementDbId = ?", args(book, elementDbId), "imageSort");
    }

    /** The book's text rows under no poi element. */
    public List<NoteElement> getTexts(int book) {
        return list("bookId = ? AND imageLib = 0 AND jsonPoi = '' AND elementDbId = 0 AND memo <> ''", args(book), "imageSort");
    }

    /** The book's elements of a day order; days too when withDays. */
    public List<NoteElement> queryElements(int book, int dayOrder, boolean withDays) {
        return list("bookId = ? AND imageLib = 0 AND dayOrder = ?" + (withDays ? "" : " AND jsonDay = ''"),
                args(book, dayOrder), "imageSort");
    }

    /** The book's elements whose photo process status shares a bit with the weight. */
    public List<NoteElement> queryByStatus(int book, int process) {
        return list("bookId = ? AND imageLib = 0 AND (process & ?) <> 0", args(book, process), "imageSort");
    }

    /** The book's custom preface entries (prefaceName). */
    public List<NoteElement> listByType(int book, String prefaceName) {
        return list("bookId = ? AND imageLib = 0 AND prefaceName = ?", args(book, prefaceName), "imageSort");
    }

    /** Rows the screen's condition selects, in its order. */
    public List<NoteElement> query(String where, String orderBy) {
        return list(where, null, orderBy);
    }

    public List<NoteElement> queryWithSql(String where, String orderBy) {
        return list(where, null, orderBy);
    }

    public int count(String where) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + LocalDbHelper.TABLE_ELEMENT + " WHERE " + where, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** The element of the photo with the image id, or null. */
    public NoteElement findByImageId(int imageId) {
        List<NoteElement> l = list("imageId = ?", args(imageId), null);
        return l.isEmpty() ? null : l.get(0);
    }

    public List<NoteElement> queryByDayOrder(int book, int dayOrder, boolean withDays) {
        return queryElements(book, dayOrder, withDays);
    }

    public List<NoteElement> listByDay(int book, int dayOrder, boolean withDays) {
        return queryElements(book, dayOrder, withDays);
    }

    /** The elements under a poi element of the book (its photos and memos). */
    public List<NoteElement> listByPoi(int book, int parentPoi) {
        return list("bookId = ? AND imageLib = 0 AND parentPoi = ?", args(book, parentPoi), "imageSort");
    }

    public List<NoteElement> queryByBkId(int book) {
        return queryByBook(book);
    }

    /** Adds a preface entry (its type and text) to the book at the sort position. */
    public long insertPreface(NotePreface preface, int book, int sort, String summary) {
        NoteElement e = new NoteElement(book, summary);
        e.prefaceOrder = preface.ordinal() + 1;
        e.prefaceName = preface.name();
        e.dayOrder = NoteElement.DAY_ORDER_PREFACE;
        e.sort = sort;
        return insert(e);
    }

    /** The book's elements become these, each photo under the place row before it (its parent for NtSync). */
    public void saveElements(List<? extends NoteElement> elements, int book) {
        saveAll(elements, book);
        for (int i = 1; i < elements.size(); i++) {
            NoteElement e = elements.get(i), before = elements.get(i - 1);
            if (e.poiImage != null) {
                e.elementDbId = before.poiImage == null ? before.getId() : before.elementDbId;
                update(e);
            }
        }
    }

    public int deleteByBkId(int book) {
        return deleteBook(book);
    }

    public int replaceByBkId(int bkId) {
        return migrateByBkId(bkId);
    }

    // ---- writing ----

    /** Adds the element; returns its row id (also set on it), or -1. */
    public long insert(NoteElement e) {
        e.imageLib = imageLib() != 0;
        long id = db.insert(LocalDbHelper.TABLE_ELEMENT, null, values(e));
        if (id > 0) {
            e.setId((int) id);
        }
        return id;
    }

    /** Adds the elements to the book. */
    public void insert(List<? extends NoteElement> elements, int book) {
        if (elements == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (NoteElement e : elements) {
                e.book = book;
                insert(e);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The book's elements become exactly these. */
    public void saveAll(List<? extends NoteElement> elements, int book) {
        db.beginTransaction();
        try {
            db.delete(LocalDbHelper.TABLE_ELEMENT, "bookId = ? AND imageLib = ?", args(book, imageLib()));
            insert(elements, book);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void replaceAll(List<? extends NoteElement> elements, int book) {
        saveAll(elements, book);
    }

    /** Stores each element (updates a stored one, adds a new one). */
    public void save(List<? extends NoteElement> elements) {
        if (elements == null) {
            return;
        }
        for (NoteElement e : elements) {
            if (e.getId() > 0 && findById(e.getId()) != null) {
                update(e);
            } else {
                insert(e);
            }
        }
    }

    public int update(NoteElement e) {
        return db.update(LocalDbHelper.TABLE_ELEMENT, values(e), "_id = ?", args(e.getId()));
    }

    public int updateElement(NoteElement e) {
        return update(e);
    }

    public int delete(NoteElement e) {
        return db.delete(LocalDbHelper.TABLE_ELEMENT, "_id = ?", args(e.getId()));
    }

    /** Deletes all of the book's elements and image library. */
    public int deleteBook(int book) {
        return db.delete(LocalDbHelper.TABLE_ELEMENT, "bookId = ?", args(book));
    }

    public int deleteBookElements(int book) {
        return db.delete(LocalDbHelper.TABLE_ELEMENT, "bookId = ? AND imageLib = 0", args(book));
    }

    public int removeBookElements(int book) {
        return deleteBookElements(book);
    }

    /** Deletes the book's trailing part (the day order 9998 and after). */
    public int deleteBookRest(int book) {
        return db.delete(LocalDbHelper.TABLE_ELEMENT, "bookId = ? AND imageLib = 0 AND dayOrder >= ?", args(book, NoteElement.DAY_ORDER_PREFACE));
    }

    /** The image library's photos of the book become elements of the book. */
    public int addBookElements(int book) {
        ContentValues v = new ContentValues();
        v.put("imageLib", 0);
        return db.update(LocalDbHelper.TABLE_ELEMENT, v, "bookId = ? AND imageLib = 1", args(book));
    }

    /** Elements kept under a book's server id move to the book stored with that server id. */
    public int migrateByBkId(int bkId) {
        com.vallalia.travelplan.travelplan.model.BkOverview o = new BkOverviewDao(context).findByBkId(bkId);
        if (o == null || o.getId() == bkId) {
            return 0;
        }
        ContentValues v = new ContentValues();
        v.put("bookId", o.getId());
        return db.update(LocalDbHelper.TABLE_ELEMENT, v, "bookId = ?", args(bkId));
    }

    /** Runs a statement the screen wrote (e.g. an UPDATE of note_element_tbl). */
    public void execSql(String sql) {
        db.execSQL(sql);
    }
}
