package com.vallalia.travelplan.common.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.List;

/**
 * The local books (plans and notes being written): the whole BkOverview as JSON plus the columns
 * the lookups use. The row id is the book's local id (getId()); bkId its id on the server.
 */
public class BkOverviewDao {
    protected final Context context;
    protected final SQLiteDatabase db;

    public BkOverviewDao(Context context) {
        this.context = context;
        this.db = LocalDbHelper.getInstance(context).getWritableDatabase();
    }

    protected BkOverview read(Cursor c) {
        BkOverview o = JsonUtil.fromJson(c.getString(c.getColumnIndex("json")), BkOverview.class);
        if (o == null) {
            o = new BkOverview();
        }
        o.setId(c.getInt(c.getColumnIndex("_id")));
        o.setBkId(c.getInt(c.getColumnIndex("bkId")));
        return o;
    }

    protected ContentValues values(BkOverview o) {
        // the copy is stored by this version of the app (the openers migrate older apps' copies)
        o.appVersion = DeviceInfo.getAppVersionCode(context);
        ContentValues v = new ContentValues();
        v.put("bkId", o.getBkId());
        v.put("ownerId", o.ownerId);
        v.put("bookType", o.bookType);
        v.put("status", o.status);
        v.put("uTime", o.uTime);
        v.put("localUTime", o.localUTime);
        v.put("json", JsonUtil.toJson(o));
        return v;
    }

    protected List<BkOverview> list(String where, String[] args, String orderBy) {
        List<BkOverview> res = new ArrayList<BkOverview>();
        Cursor c = db.query(LocalDbHelper.TABLE_OVERVIEW, null, where, args, null, null, orderBy);
        try {
            while (c.moveToNext()) {
                res.add(read(c));
            }
        } finally {
            c.close();
        }
        return res;
    }

    protected BkOverview first(String where, String... args) {
        List<BkOverview> l = list(where, args, "_id DESC");
        return l.isEmpty() ? null : l.get(0);
    }

    // ---- by local id ----

    public BkOverview getById(String id) {
        return id == null ? null : first("_id = ?", id);
    }

    public BkOverview getById(int id) {
        return getById(String.valueOf(id));
    }

    public BkOverview findById(String id) {
        return getById(id);
    }

    public BkOverview findById(int id) {
        return getById(String.valueOf(id));
    }

    public BkOverview get(int id) {
        return getById(String.valueOf(id));
    }

    public BkOverview query(String id) {
        return getById(id);
    }

    public BkOverview getByBookId(int book) {
        return getById(String.valueOf(book));
    }

    // ---- by server id ----

    public BkOverview findByBkId(int bkId) {
        return bkId <= 0 ? null : first("bkId = ?", String.valueOf(bkId));
    }

    public BkOverview findByBook(int book) {
        return findByBkId(book);
    }

    public BkOverview getByBkId(int bkId) {
        return findByBkId(bkId);
    }

    public BkOverview queryByBkId(int bkId) {
        return findByBkId(bkId);
    }

    // ---- lists ----

    /** The user's books of a type (1 plan, 2 note), newest first. */
    public List<BkOverview> queryByUser(String userId, int bookType) {
        return queryList(userId, bookType, "-1");
    }

    /** The user's books of a type with a status ("-1": any status), newest first. */
    public List<BkOverview> queryList(String userId, int bookType, String status) {
        StringBuilder where = new StringBuilder("bookType = ?");
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(bookType));
        if (userId != null) {
            where.append(" AND (ownerId = ? OR ownerId IS NULL OR ownerId = '')");
            args.add(userId);
        }
        if (status != null && !"-1".equals(status)) {
            where.append(" AND status = ?");
            args.add(status);
        }
        return list(where.toString(), args.toArray(new String[args.size()]), "localUTime DESC, _id DESC");
    }

    public List<BkOverview> query(String userId, int bookType, String status) {
        return queryList(userId, bookType, status);
    }

    // ---- writing ----

    /** Adds the book; returns its local id (also set on it), or -1. */
    public int insert(BkOverview o) {
        long id = db.insert(LocalDbHelper.TABLE_OVERVIEW, null, values(o));
        if (id > 0) {
            o.setId((int) id);
            // the JSON now carries the id too
            db.update(LocalDbHelper.TABLE_OVERVIEW, values(o), "_id = ?", new String[] {String.valueOf(id)});
        }
        return (int) id;
    }

    /** Writes the book back; returns the rows changed. */
    public int update(BkOverview o) {
        return db.update(LocalDbHelper.TABLE_OVERVIEW, values(o), "_id = ?", new String[] {String.valueOf(o.getId())});
    }

    /** Updates a stored book, else adds it; returns its local id. */
    public int save(BkOverview o) {
        if (o.getId() > 0 && getById(o.getId()) != null) {
            update(o);
            return o.getId();
        }
        return insert(o);
    }

    public int delete(BkOverview o) {
        return db.delete(LocalDbHelper.TABLE_OVERVIEW, "_id = ?", new String[] {String.valueOf(o.getId())});
    }

    /** Deletes the book; withElements also its elements and image library. */
    public int deleteTrip(Context context, BkOverview o, boolean withElements) {
        if (withElements) {
            db.delete(LocalDbHelper.TABLE_ELEMENT, "bookId = ?", new String[] {String.valueOf(o.getId())});
        }
        return delete(o);
    }

    /** The book was changed locally at the time. */
    public int updateModifyTime(BkOverview o, long time) {
        o.localUTime = time;
        return update(o);
    }

    public int updateTime(BkOverview o, long time) {
        return updateModifyTime(o, time);
    }
}
