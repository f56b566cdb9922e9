package com.vallalia.travelplan.tools;

import android.support.v4.util.Pair;

import java.util.List;

/**
 * A reading page that times how long its list takes to draw, and tells the day segments its list
 * is made of (title and first list position), counting header and footer rows.
 */
public interface DrawIntervalListener {

    void markDrawIntervalStartTime(String location);

    void onMarkDrawIntervalEndTime(String location, boolean isMainThread);

    List<Pair<String, Integer>> getSegmentList(int headerCount, int footerCount);
}
