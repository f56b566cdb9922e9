package com.vallalia.travelplan.common.db.impl.element;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.db.impl.bk.BkDbHelper;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiEnt;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.poi.model.element.ElementAddDate;
import com.vallalia.travelplan.poi.model.element.ElementAddPoi;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * The elements of a local book, one PoiRecord each, ordered by day and by position in the day.
 */
public class BkElementDao {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final SQLiteDatabase db;

    public BkElementDao(Context context) {
        this.db = BkDbHelper.getInstance(context).getWritableDatabase();
    }

    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    private static PoiRecord read(Cursor c) {
        PoiRecord record = new PoiRecord();
        record.setId(c.getInt(c.getColumnIndex("_id")));
        record.setState(c.getInt(c.getColumnIndex("state")));
        record.bookId = c.getInt(c.getColumnIndex("book_id"));
        record.type = c.getInt(c.getColumnIndex("type"));
        record.subType = c.getInt(c.getColumnIndex("sub_type"));
        record.dayOrder = c.getInt(c.getColumnIndex("day_order"));
        record.position = c.getInt(c.getColumnIndex("position"));
        record.poiId = c.getInt(c.getColumnIndex("poi_id"));
        record.elementId = c.getInt(c.getColumnIndex("element_id"));
        record.elementType = c.getInt(c.getColumnIndex("element_type"));
        record.flags = c.getInt(c.getColumnIndex("flags"));
        record.hasLngAndLat = c.getInt(c.getColumnIndex("has_lng_lat")) != 0;
        record.elementJson = c.getString(c.getColumnIndex("element_json"));
        record.poiJson = c.getString(c.getColumnIndex("poi_json"));
        record.imageJson = c.getString(c.getColumnIndex("image_json"));
        record.deleteImageIds = c.getString(c.getColumnIndex("delete_image_ids"));
        return record;
    }

    private static ContentValues values(PoiRecord record) {
        ContentValues values = new ContentValues();
        values.put("book_id", record.bookId);
        values.put("type", record.type);
        values.put("sub_type", record.subType);
        values.put("day_order", record.dayOrder);
        values.put("position", record.position);
        values.put("poi_id", record.poiId);
        values.put("element_id", record.elementId);
        values.put("element_type", record.elementType);
        values.put("flags", record.flags);
        values.put("state", record.getState());
        values.put("has_lng_lat", record.hasLngAndLat ? 1 : 0);
        values.put("element_json", record.elementJson);
        values.put("poi_json", record.poiJson);
        values.put("image_json", record.imageJson);
        values.put("delete_image_ids", record.deleteImageIds);
        return values;
    }

    private SparseArray<PoiRecord> query(String selection, String[] args) {
        SparseArray<PoiRecord> records = new SparseArray<PoiRecord>();
        Cursor c = db.query(BkDbHelper.TABLE_ELEMENT, null, selection, args, null, null, "day_order ASC, position ASC, _id ASC");
        try {
            while (c.moveToNext()) {
                records.put(records.size(), read(c));
            }
        } finally {
            c.close();
        }
        return records;
    }

    private PoiRecord queryOne(String selection, String[] args) {
        SparseArray<PoiRecord> records = query(selection, args);
        return records.size() == 0 ? null : records.get(0);
    }

    private int count(String selection, String[] args) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + BkDbHelper.TABLE_ELEMENT + " WHERE " + selection, args);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /* --- records --- */

    public PoiRecord findById(String id) {
        return queryOne("_id = ?", new String[]{id});
    }

    public PoiRecord getPoiRecord(String id) {
        return findById(id);
    }

    public PoiRecord queryById(String id) {
        return findById(id);
    }

    public SparseArray<PoiRecord> findByBkId(int bkId) {
        return query("book_id = ?", args(bkId));
    }

    /**
     * The record of the book holding this server element id.
     */
    public PoiRecord findByBkAndId(int bkId, int elementId) {
        return queryOne("book_id = ? AND element_id = ?", args(bkId, elementId));
    }

    public List<String> getElementIds(int bkId) {
        List<String> ids = new ArrayList<String>();
        SparseArray<PoiRecord> records = findByBkId(bkId);
        for (int i = 0; i < records.size(); i++) {
            ids.add(String.valueOf(records.get(i).getId()));
        }
        return ids;
    }

    /**
     * The records whose poi is of this type in this city, from every local book.
     */
    public SparseArray<PoiRecord> queryPoiRecords(int type, int cityId) {
        SparseArray<PoiRecord> result = new SparseArray<PoiRecord>();
        SparseArray<PoiRecord> records = query("type = ?", args(type));
        for (int i = 0; i < records.size(); i++) {
            PoiRecord record = records.get(i);
            JSONObject element = record.elementJson == null || record.elementJson.length() == 0 ? null : JSON.parseObject(record.elementJson);
            if (element != null && element.getIntValue("cityId") == cityId) {
                result.put(result.size(), record);
            }
        }
        return result;
    }

    public long save(PoiRecord record) {
        if (record.getId() > 0 && findById(String.valueOf(record.getId())) != null) {
            return update(record);
        }
        long id = db.insert(BkDbHelper.TABLE_ELEMENT, null, values(record));
        if (id > 0) {
            record.setId((int) id);
        }
        return id;
    }

    public long update(PoiRecord record) {
        return db.update(BkDbHelper.TABLE_ELEMENT, values(record), "_id = ?", args(record.getId()));
    }

    /**
     * Writes the record back after some of its images were removed.
     */
    public long deletePoiRecord(PoiRecord record) {
        return record == null ? 0 : update(record);
    }

    public int delete(PoiRecord record) {
        return db.delete(BkDbHelper.TABLE_ELEMENT, "_id = ?", args(record.getId()));
    }

    /* --- elements --- */

    private static void fill(PoiRecord record, BkElement element, int bkId, int dayOrder) {
        record.bookId = bkId;
        record.dayOrder = dayOrder;
        record.type = element.getType();
        record.hasLngAndLat = element.hasLngAndLat();
        APoi poi = element.poi;
        element.poi = null;
        Integer elementDayOrder = element.dayOrder;
        element.dayOrder = dayOrder;
        record.elementJson = JsonUtil.toJson(element);
        element.dayOrder = elementDayOrder;
        element.poi = poi;
        // a day's memo (TrEnIssueActivity.completeAddRemark) gives the day an empty PoiEnt of id 0: no place
        if (poi != null && !(poi instanceof ElementAddDate) && !(poi instanceof PoiEnt && poi.id == 0)) {
            record.poiId = poi.id;
            record.elementType = poi.type;
            if ((record.flags & 1) == 1) {
                // a new element names its place (BkBuiltSyncDelegateDC sends it as sourceId)
                record.elementId = poi.id;
            }
            record.subType = poi.subType;
            record.poiJson = JsonUtil.toJson(poi);
            record.imageJson = JsonUtil.toJson(poi.images);
        } else {
            record.poiJson = "";
            record.imageJson = "";
        }
    }

    private BkElement toElement(PoiRecord record) {
        BkElement element = record.elementJson == null || record.elementJson.length() == 0 ? new BkElement()
                : JsonUtil.parseObject(record.elementJson, BkElement.class);
        if (element == null) {
            return null;
        }
        element.dbId = record.getId();
        element.dayOrder = record.dayOrder;
        element.poi = record.poiJson == null || record.poiJson.length() == 0 ? null : PoiJsonParser.parse(record.poiJson);
        if (element.poi != null) {
            // its pictures are the row's imageJson, where BkImageProcess writes an upload's server id
            element.poi.images = JsonUtil.fromJson(record.imageJson, new TypeReference<List<PoiImage>>() { });
            if (element.poi.images == null) {
                // a place without pictures has an empty list of them (the place editor lists them)
                element.poi.images = new ArrayList<PoiImage>();
            }
            for (PoiImage image : element.poi.images) {
                // an uploaded photo is the server's picture: the editor's gallery keeps its removal for the sync
                image.isSelected &= image.id <= 0;
            }
        }
        return element;
    }

    /**
     * Adds the element to the book at the end of the day; flags 1 marks it for the next sync.
     */
    public long insert(BkElement element, int bkId, int dayOrder, int flags) {
        PoiRecord record = new PoiRecord();
        record.flags = flags;
        // the server's element id of a downloaded element (BkElementParser)
        record.elementId = element.dbId;
        fill(record, element, bkId, dayOrder);
        record.position = countOfDay(bkId, dayOrder);
        if (element.poi != null && element.poi.images != null && !element.poi.images.isEmpty()) {
            record.flags |= 4;
        }
        long id = db.insert(BkDbHelper.TABLE_ELEMENT, null, values(record));
        if (id > 0) {
            element.dbId = (int) id;
        }
        return id;
    }

    public long insert(BkElement element, int bkId, int dayOrder) {
        return insert(element, bkId, dayOrder, 1);
    }

    public long update(BkElement element) {
        PoiRecord record = findById(String.valueOf(element.dbId));
        if (record == null) {
            return 0;
        }
        if (element.poi != null && element.poi.id != record.poiId && element.poi.id != record.elementId) {
            // another place took the row's (the editor's spot page, Nearby): it is synced as a new element
            record.flags |= 1;
        }
        fill(record, element, record.bookId, element.dayOrder);
        if (element.poi != null && element.poi.images != null && !element.poi.images.isEmpty()) {
            record.flags |= 4;
        }
        return update(record);
    }

    /**
     * Updates an element edited from the nearby-place page, keeping it in its day.
     */
    public long updateInDay(BkElement element, int bkId, int elementDbId) {
        PoiRecord record = findById(String.valueOf(elementDbId));
        if (record == null || record.bookId != bkId) {
            return 0;
        }
        element.dbId = elementDbId;
        element.dayOrder = record.dayOrder;
        return update(element);
    }

    public int deleteByDayOrder(int bkId, int dayOrder) {
        return db.delete(BkDbHelper.TABLE_ELEMENT, "book_id = ? AND day_order = ?", args(bkId, dayOrder));
    }

    public int delete(BkElement element) {
        return db.delete(BkDbHelper.TABLE_ELEMENT, "_id = ?", args(element.dbId));
    }

    public BkElement getById(int dbId) {
        PoiRecord record = findById(String.valueOf(dbId));
        return record == null ? null : toElement(record);
    }

    public int countOfDay(int bkId, int dayOrder) {
        return count("book_id = ? AND day_order = ?", args(bkId, dayOrder));
    }

    /**
     * The last day of the book (prefaces and collected elements excluded); -1 when it has none.
     */
    public int getMaxOrder(int bkId) {
        Cursor c = db.rawQuery("SELECT MAX(day_order) FROM " + BkDbHelper.TABLE_ELEMENT
                + " WHERE book_id = ? AND day_order < ?", args(bkId, BkElement.DAY_ORDER_PREFACE));
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    /**
     * The tip types (sub types of the preface elements) the book already has, ascending.
     */
    public int[] getTipTypes(int bkId) {
        Cursor c = db.rawQuery("SELECT DISTINCT sub_type FROM " + BkDbHelper.TABLE_ELEMENT
                + " WHERE book_id = ? AND day_order = ? ORDER BY sub_type ASC", args(bkId, BkElement.DAY_ORDER_PREFACE));
        try {
            int[] types = new int[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) {
                types[i] = c.getInt(0);
            }
            return types;
        } finally {
            c.close();
        }
    }

    /**
     * The city of each day of the trip, for days 0 to routeDays - 1 (empty where unknown).
     */
    public String[] queryCityNames(int bkId, int routeDays) {
        String[] names = new String[Math.max(routeDays, 0)];
        for (int i = 0; i < names.length; i++) {
            names[i] = "";
        }
        SparseArray<PoiRecord> records = findByBkId(bkId);
        for (int i = 0; i < records.size(); i++) {
            PoiRecord record = records.get(i);
            if (record.dayOrder < 0 || record.dayOrder >= names.length || names[record.dayOrder].length() > 0
                    || record.elementJson == null || record.elementJson.length() == 0) {
                continue;
            }
            String cityName = JSON.parseObject(record.elementJson).getString("cityName");
            if (cityName != null) {
                names[record.dayOrder] = cityName;
            }
        }
        return names;
    }

    /**
     * Loads the book's elements into container, each dated from the trip start. With
     * withAddEntries every day ends in an "add journey" entry, which takes the day's city, and the
     * list in an "add date" entry; withPreface keeps the preface (tip) elements. Each element is
     * marked mapElements when its day has a located place (the day's route map).
     */
    public void loadElements(int bkId, BkElement container, long sTime, boolean withAddEntries, boolean withPreface) {
        SparseArray<PoiRecord> records = findByBkId(bkId);
        int lastDay = -1;
        BkElement dayFirst = null;
        for (int i = 0; i < records.size(); i++) {
            BkElement element = toElement(records.get(i));
            if (element == null || (!withPreface && element.preface)) {
                continue;
            }
            if (withAddEntries && lastDay >= 0 && lastDay != element.dayOrder && lastDay < BkElement.DAY_ORDER_PREFACE) {
                container.add(addEntry(new ElementAddPoi(), lastDay, sTime, dayFirst));
            }
            if (element.dayOrder < BkElement.DAY_ORDER_PREFACE) {
                element.date = sTime + element.dayOrder * DAY;
            }
            if (lastDay != element.dayOrder) {
                dayFirst = element;
            }
            container.add(element);
            lastDay = element.dayOrder;
        }
        if (withAddEntries) {
            if (lastDay >= 0 && lastDay < BkElement.DAY_ORDER_PREFACE) {
                container.add(addEntry(new ElementAddPoi(), lastDay, sTime, dayFirst));
            }
            container.add(addEntry(new ElementAddDate(), getMaxOrder(bkId) + 1, sTime, null));
        }
        for (int i = 0; i < container.size(); i++) {
            container.get(i).mapElements = container.isMapElements(container.get(i).dayOrder);
        }
    }

    /**
     * An entry of the day; day (its first element, whose city the day's header shows) gives it the
     * day's city.
     */
    private static BkElement addEntry(APoi poi, int dayOrder, long sTime, BkElement day) {
        BkElement element = new BkElement();
        element.dayOrder = dayOrder;
        element.date = sTime + dayOrder * DAY;
        element.poi = poi;
        if (day != null) {
            element.cityId = day.cityId;
            element.cityName = day.cityName;
            element.citys = day.citys;
            element.distType = day.distType;
        }
        return element;
    }
}
