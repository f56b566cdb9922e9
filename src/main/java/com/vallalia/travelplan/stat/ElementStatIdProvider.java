package com.vallalia.travelplan.stat;

import com.vallalia.travelplan.poi.model.APoi;

/**
 * The POI stat id of the book screens; the same as stats.ElementStatIdProvider.
 */
public final class ElementStatIdProvider {

    private ElementStatIdProvider() {
    }

    public static String getStatId(APoi poi) {
        return com.vallalia.travelplan.stats.ElementStatIdProvider.getStatId(poi);
    }
}
