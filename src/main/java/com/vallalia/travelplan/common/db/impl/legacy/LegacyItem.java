package com.vallalia.travelplan.common.db.impl.legacy;

/**
 * An item of a note written by an older version: the day it belongs to (dayOrder 9998 holds the
 * preface, prefaceType 1-9), the day, POI and images as JSON.
 */
public class LegacyItem {
    public int id;
    public int overviewId;
    public int dayOrder;
    public int prefaceType;
    public int sort;
    public String dayJson;
    public String poiJson;
    public String imagesJson;
}
