package com.vallalia.travelplan.holder;

import android.view.View;

/**
 * Header of the POI detail page for an entertainment place (type 6): like a scenic spot it can carry ticket prices from the batch request.
 */
public class PoiEntHeaderHolder extends PoiHeaderHolder {

    public PoiEntHeaderHolder(View itemView) {
        super(itemView);
    }
}
