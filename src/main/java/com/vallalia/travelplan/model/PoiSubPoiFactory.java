package com.vallalia.travelplan.model;

/**
 * Builds the "all comments" entry that heads the POI comment filter; PoiSubPoiHelper.createDefault
 * under the name the filter adapter uses.
 */
public final class PoiSubPoiFactory {

    private PoiSubPoiFactory() {
    }

    public static PoiSubPoi create(boolean fromApiSubCommentCount) {
        return PoiSubPoiHelper.createDefault(fromApiSubCommentCount);
    }
}
