package com.vallalia.travelplan.model;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;

/**
 * Reads the comment filter entry selected on the POI detail page. An entry with id 0 is a label of
 * the whole POI (its type is the list's sort: 0 latest, 2 all, 4 notes); any other id is a sub POI.
 */
public final class PoiSubPoiHelper {

    private PoiSubPoiHelper() {
    }

    /**
     * The "all comments" entry of the whole POI; fromApiSubCommentCount marks it as standing for
     * the sub-comment-count answer, so the first page also brings the top comments.
     */
    public static PoiSubPoi createDefault(boolean fromApiSubCommentCount) {
        PoiSubPoi poi = new PoiSubPoi();
        poi.id = 0;
        poi.type = 2;
        poi.name = TravelApplication.getResString(R.string.atom_gl_poiHotelCommentAll);
        poi.fromApi_SubCommentCount = fromApiSubCommentCount;
        return poi;
    }

    /**
     * The sort of the list the entry asks for; -1 when nothing is selected.
     */
    public static int getSubPoiType(PoiSubPoi poi) {
        return poi == null ? -1 : poi.type;
    }

    /**
     * The list kind of a whole-POI label (id 0): its type; a sub POI or no selection gives
     * defaultType.
     */
    public static int getListType(PoiSubPoi poi, int defaultType) {
        return poi == null || poi.id != 0 ? defaultType : poi.type;
    }
}
