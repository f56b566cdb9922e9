/*
 * Models an event at a place and time. title gives the event name and hint gives its location.
 * columns adds an address row and a start-time row formatted as yyyy-MM-dd HH:mm, then releases
 * the column delegate.
 */
package com.vallalia.travelplan.travelplan.model.poi.element;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiColumnDelegateVC;
import com.vallalia.travelplan.travelplan.util.DateUtils;

/**
 * 节事
 */
public class TPElementEvent extends TPElement {
    private String name;
    private String locationName;
    private long startTime;

    @Override
    public void columns(TPPoiColumnDelegateVC vcPoiColumn) {
        // Any exception stops the remaining row and is printed, and the finally block still
        // releases a non-null delegate. A null delegate fails at the first call.
        try {
            vcPoiColumn.adapter(R.string.tp_poi_detail_event_addr, getLocationName());
            // startTime is formatted even when it was never set, so its default of 0 is passed to
            // DateUtils.format like any other value.
            vcPoiColumn.adapter(R.string.tp_poi_detail_start_time, DateUtils.format(getStartTime(), "yyyy-MM-dd HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (vcPoiColumn != null) {
                vcPoiColumn.release();
            }
        }
    }

    @Override
    public String title(Resources resources) {
        return name;
    }

    @Override
    public String hint() {
        return locationName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getName() {
        return name;
    }

    public String getLocationName() {
        return locationName;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public int avtor() {
        return R.drawable.tp_poi_avtor_event;
    }

    @Override
    public int typeName() {
        return R.string.tp_poi_event;
    }

    @Override
    public void release() {
        // startTime is a primitive and keeps its value; only the two strings are cleared.
        super.release();
        name = null;
        locationName = null;
    }
}
