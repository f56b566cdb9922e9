package com.vallalia.travelplan.action;

import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.stats.ElementStatIdProvider;

/**
 * POI values handed on to other screens' statistics.
 */
public final class PoiActionUtility {
    private PoiActionUtility() {
    }

    /**
     * What the gallery logs for each image viewed: the POI stat id.
     */
    public static String galleryExtraOf(APoi poi) {
        return ElementStatIdProvider.getStatId(poi);
    }
}
