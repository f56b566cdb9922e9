package com.vallalia.travelplan.poi.model;

import java.util.Comparator;

/**
 * Orders photos by the time they were taken, oldest first.
 */
public class PoiImageDateComparator implements Comparator<PoiImage> {

    @Override
    public int compare(PoiImage lhs, PoiImage rhs) {
        return lhs.originalTime < rhs.originalTime ? -1 : (lhs.originalTime == rhs.originalTime ? 0 : 1);
    }
}
