/*
 * One element of a plan, stored as a database bean: a memo, a POI or an image, tied to a book and,
 * if given, a day. Each constructor fills only the fields for its kind. The POI constructor also
 * copies ids and types from the POI through distributePoi. NtImageLib and NtPlanElement extend it
 * to mark image-library entries or to attach image lists.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.common.db.base.BaseDbBean;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiImage;

/**
 * 计划元素
 */
public class NoteElement extends BaseDbBean implements Releasable {

    /**
     * Equals 86,400,000 milliseconds. The product fits in an int before it is widened to long.
     */
    public static final long DAY_IN_MILLION = 24 * 60 * 60 * 1000;
    public static final int DAY_ORDER_PREFACE = 9998;

    public NoteElement() {
    }

    public NoteElement(int book) {
        this.book = book;
    }

    public NoteElement(int book, NoteDay day) {
        this.book = book;
        this.day = day;
        // A null day leaves dayOrder at 0. Otherwise the day's Integer dayOrder is unboxed and
        // copied once, so later changes to the day are not reflected here.
        if(day != null) {
            this.dayOrder= day.dayOrder;
        }
    }

    public NoteElement(int book, APoi poi) {
        this.book = book;
        this.poi = poi;
        distributePoi(poi);
    }

    public NoteElement(int book, PoiImage poiImage) {
        this.book = book;
        this.poiImage = poiImage;
    }

    public NoteElement(int book, String memo) {
        this.book = book;
        this.memo = memo;
    }

    /*
    * Element
    * */

    // element key
    public int elementId;
    public int elementType;
    // element detail
    public String memo;
    public APoi poi;
    public PoiImage poiImage;

    public boolean isExpand; // Element是否被展开

    public int elementDbId;  //element的database id

    /**
     * book id.
     */
    public int book;

    /**
     * day id.
     */
    public int parentDay;
    /**
     * day排序序号
     */
    public int dayOrder;

    /**
     * poi id.
     */
    public int poiId;

    /**
     * poi type.
     */
    public int poiType;

    public int prefaceOrder;
    public String prefaceName;

    public int parentPoi = -1;

    /**
     * element order.
     */
    public int sort;


    public NoteDay day;


    /**
     * process state.
     */
    public int process;
    public boolean imageLib;

    public void distributePoi(APoi poi) {
        // A null poi changes nothing. Otherwise elementId and elementType take the POI's id and
        // type fields, and poiId and poiType take its getter results.
        if (poi == null) {
            return;
        }
        elementId = poi.id;
        elementType = poi.type;
        poiId = poi.getPoiId();
        poiType = poi.getPoiType();
    }

    @Override
    public void release() {

    }
}
