package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.model.CtData;

/**
 * What the place comment detail page shows: the comment, and whether it is a hotel review.
 */
public class ParrotPoiDetailParam {

    public final CtData parent;
    public final boolean hotel;

    public ParrotPoiDetailParam(CtData parent, boolean hotel) {
        this.parent = parent;
        this.hotel = hotel;
    }
}
