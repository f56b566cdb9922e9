/*
 * Turns trip builder events into StatisticsLogger entries. Each public method maps one event to a
 * fixed action code and goes through logBook or logPoi, which choose the category and build the id
 * string. POI events use codes 1 and 11 to 20; book events use 41 to 50.
 */
package com.vallalia.travelplan.trip.statistics;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;

/**
 * Statistics of the trip builder and plan viewer. Book actions are logged in category 13 with
 * "book-0" as id, POI actions in category 14 with the POI's stat id "type-id".
 */
public class TrBookStatisticsHelper {

    /**
     * Category values for the two log helpers; the sync statistics class logs with the same book
     * category value written out.
     */
    private static final int CATEGORY_BOOK = 13;
    private static final int CATEGORY_ELEMENT = 14;

    /**
     * Example: a poi of type 3 with id 42 gives "3-42"; a null poi gives "0-0".
     */
    public static String getStatId(AbstractTPPoi poi) {
        return poi == null ? "0-0" : String.format("%d-%d", poi.getType(), poi.getId());
    }

    /**
     * Book entries carry the book number followed by a fixed 0, so book 7 is logged as "7-0"; a
     * null context drops the event.
     */
    private static void logBook(Context context, int book, int action) {
        if (context != null) {
            StatisticsLogger.log(CATEGORY_BOOK, String.format("%d-%d", book, 0), action);
        }
    }

    /**
     * Needs both a context and a poi; if either is null, nothing is logged, so callers need no
     * null check of their own.
     */
    private static void logPoi(Context context, AbstractTPPoi poi, int action) {
        if (context != null && poi != null) {
            StatisticsLogger.log(CATEGORY_ELEMENT, getStatId(poi), action);
        }
    }

    public static void recordPoiVisit(Context context, AbstractTPPoi poi) {
        logPoi(context, poi, 1);
    }

    public static void logDial(Context context, AbstractTPPoi poi) {
        logPoi(context, poi, 11);
    }

    public static void logMap(Context context, AbstractTPPoi poi) {
        logPoi(context, poi, 12);
    }

    public static void logRoute(Context context, AbstractTPPoi poi) {
        logPoi(context, poi, 13);
    }

    public static void logWeb(Context context, AbstractTPPoi poi) {
        logPoi(context, poi, 14);
    }

    public static void onFavorAdded(Context context, AbstractTPPoi poi) {
        logPoi(context, poi, 15);
    }

    public static void onFavorRemoved(Context context, AbstractTPPoi poi) {
        logPoi(context, poi, 16);
    }

    public static void logElementCreateOpen(Context context, AbstractTPPoi poi) {
        logPoi(context, poi, 17);
    }

    public static void recordMemoOpen(Context context, AbstractTPPoi poi) {
        logPoi(context, poi, 18);
    }

    public static void recordElementImageOpen(Context context, AbstractTPPoi poi) {
        logPoi(context, poi, 19);
    }

    public static void onPoiDetail(Context context, AbstractTPPoi poi) {
        logPoi(context, poi, 20);
    }

    /**
     * Book event codes continue from 41 and are kept apart from the POI codes, which are logged in
     * the other category.
     */
    public static void logNewElementCreated(Context context, int book) {
        logBook(context, book, 41);
    }

    public static void logElementQueryAdd(Context context, int book) {
        logBook(context, book, 42);
    }

    public static void logPoiDetailOpen(Context context, int book) {
        logBook(context, book, 43);
    }

    public static void onBookEdit(Context context, int book) {
        logBook(context, book, 44);
    }

    public static void recordPlanOpen(Context context, int book) {
        logBook(context, book, 45);
    }

    public static void onSortCreateDate(Context context, int book) {
        logBook(context, book, 46);
    }

    public static void onSortOpen(Context context, int book) {
        logBook(context, book, 47);
    }

    public static void onCommentClick(Context context, int book) {
        logBook(context, book, 48);
    }

    public static void onTitleClick(Context context, int book) {
        logBook(context, book, 49);
    }

    public static void onMapClick(Context context, int book) {
        logBook(context, book, 50);
    }
}
